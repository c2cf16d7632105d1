/*
 * Reports success to the given IM SDK callback at once, doing nothing else.
 */
package com.jallano.module.chat.util

import com.tencent.imsdk.v2.V2TIMCallback

fun notifyAutoLoginSuccess(callback: V2TIMCallback) {
    callback.onSuccess()
}
