// Stand-in for the IM SDK's listener (com.tencent.imsdk.v2.V2TIMSDKListener), which is not served:
// the IM stand-in sends no experimental notices of its own.
package com.tencent.imsdk.v2;

/**
 * Only onExperimentalNotify; the IM SDK's listener also has connection, kicked-offline and
 * user-sig callbacks.
 */
public abstract class V2TIMSDKListener {
    public void onExperimentalNotify(String key, Object param) {}
}
