// Stand-in for the IM SDK's callback with a result (com.tencent.imsdk.v2.V2TIMValueCallback).
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
