/*
 * Holds a coupon list type and page number; both are required, and Gson writes them under their
 * own names.
 */
package com.jallano.module.account.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

data class VipCouponListReq(
    @SerializedName("type") val type: Int,
    @SerializedName("page") val page: Int
) : NetReq()
