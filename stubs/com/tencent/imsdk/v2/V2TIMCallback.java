// Stand-in for the IM SDK's result callback (com.tencent.imsdk.v2.V2TIMCallback), which is not
// served.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
