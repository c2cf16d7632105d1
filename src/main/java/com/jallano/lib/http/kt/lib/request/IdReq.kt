package com.jallano.lib.http.kt.lib.request

/**
 * @suppress
 */
data class IdReq(
    val id: String
): NetReq()
