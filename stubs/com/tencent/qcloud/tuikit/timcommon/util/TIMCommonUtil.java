// Stand-in for the chat UI kit's helpers (com.tencent.qcloud.tuikit.timcommon.util.TIMCommonUtil):
// the IM's conversation id of a user or a group.
package com.tencent.qcloud.tuikit.timcommon.util;

public class TIMCommonUtil {
    public static String getConversationIdByID(String id, boolean isGroup) {
        return (isGroup ? "group_" : "c2c_") + id;
    }
}
