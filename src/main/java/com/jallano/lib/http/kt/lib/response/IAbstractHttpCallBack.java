/*
 * Callback contract: onSuccess must be implemented, while onFailure by default ignores errors.
 */
package com.jallano.lib.http.kt.lib.response;

interface IAbstractHttpCallBack<T> {

    void onSuccess(HttpBaseResponse<T> httpBaseResponse);

    default void onFailure(int code, String msg, Throwable throwable) {
    }
}
