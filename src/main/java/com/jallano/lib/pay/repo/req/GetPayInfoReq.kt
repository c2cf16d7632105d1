/*
 * Request carrying price, goods id, goods type and pay type, with an optional send flag.
 */
package com.jallano.lib.pay.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

data class GetPayInfoReq(
    @SerializedName("price")
    val price: String,
    @SerializedName("goodsId")
    val id: String,
    @SerializedName("goodsType")
    val goodsType: Int,
    @SerializedName("payType")
    val payType: String,
    @SerializedName("send")
    val send: Int? = null
) : NetReq()
