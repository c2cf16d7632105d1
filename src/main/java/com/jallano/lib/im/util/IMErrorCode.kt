/*
 * Holds error code constants for the IM module, starting with SDK init failure.
 */
package com.jallano.lib.im.util

object IMErrorCode {

    // 初始化错误
    const val ERROR_SDK_INIT_FAILED = -1


}
