// Stand-in for the chat UI kit's callback (com.tencent.qcloud.tuikit.timcommon), which is not
// served: a result or an error (module, code, message); either does nothing unless overridden.
package com.tencent.qcloud.tuikit.timcommon.component.interfaces;

public interface IUIKitCallback<T> {
    default void onSuccess(T data) {}

    default void onError(String module, int errCode, String errMsg) {}
}
