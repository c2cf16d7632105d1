// Stand-in for the IM SDK's user profile (com.tencent.imsdk.v2.V2TIMUserFullInfo): the members the
// app reads.
package com.tencent.imsdk.v2;

/**
 * Only ID and level, unlike the IM SDK's full profile.
 */
public class V2TIMUserFullInfo {
    private final String userID;
    private final int level;

    V2TIMUserFullInfo(String userID, int level) {
        this.userID = userID;
        this.level = level;
    }

    public String getUserID() {
        return userID;
    }

    public int getLevel() {
        return level;
    }
}
