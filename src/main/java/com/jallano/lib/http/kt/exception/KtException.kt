package com.jallano.lib.http.kt.exception

/**
 * Desc http异常类
 */
class KtException(
        var errorCode: Int,
        var errorMsg: String?,
        var throwable: Throwable? = null) : Throwable(message = errorMsg, cause = throwable)
