// Stand-in for the chat UI kit's result callback (com.tencent.qcloud.tuicore.interfaces.TUICallback),
// which is not served.
package com.tencent.qcloud.tuicore.interfaces;

public abstract class TUICallback {
    public abstract void onSuccess();

    public abstract void onError(int errorCode, String errorMessage);
}
