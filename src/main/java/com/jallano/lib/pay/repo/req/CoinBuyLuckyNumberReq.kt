/*
 * Holds a required id and price, both strings, as a NetReq.
 */
package com.jallano.lib.pay.repo.req

import com.jallano.lib.http.kt.lib.request.NetReq

data class CoinBuyLuckyNumberReq(
    val id: String,
    val price: String,
) : NetReq()
