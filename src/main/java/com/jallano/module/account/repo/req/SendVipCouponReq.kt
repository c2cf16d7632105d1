/*
 * Pairs a coupon with a user; Gson writes couponId as id and userId as uid.
 */
package com.jallano.module.account.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

data class SendVipCouponReq(
    @SerializedName("id") val couponId: String,
    @SerializedName("uid") val userId: String
) : NetReq()
