package com.jallano.lib.http.kt.lib.request

/**
 * @suppress
 */
data class WtIdReq constructor(
    val wtId: String?
): NetReq()
