package com.jallano.lib.http.kt.lib.request

/**
 * @suppress
 */
data class IdsReq(var ids: List<String>) : NetReq()
