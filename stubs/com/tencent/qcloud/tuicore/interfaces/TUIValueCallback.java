// Stand-in for the chat UI kit's callback with a result (com.tencent.qcloud.tuicore.interfaces).
package com.tencent.qcloud.tuicore.interfaces;

public abstract class TUIValueCallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onError(int errorCode, String errorMessage);

    public void onProgress(long currentSize, long totalSize) {
    }
}
