/*
 * Request with an id and a price, both required strings, named for Gson.
 */
package com.jallano.lib.pay.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

data class CoinBuyVipReq(
    @SerializedName("id")
    val id: String,
    @SerializedName("commodityPrice")
    val price: String,
) : NetReq()
