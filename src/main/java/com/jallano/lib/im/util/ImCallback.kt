/*
 * Base class for IM callbacks; every hook does nothing by default, so subclasses override only
 * what they need.
 */
package com.jallano.lib.im.util

/**
 * IM  回调接口
 */
abstract class ImCallback<T> {
    open fun onError(errCode: Int, errMsg: String, data: T) {}
    open fun onError(module: String, errCode: Int, errMsg: String) {}

    open fun onSuccess(data: T) {}
    open fun onProgress(data: Int) {}
}
