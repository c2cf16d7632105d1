/*
 * Describes one page of VIP coupon send history as parsed by Gson from the server's JSON. Each
 * entry can be converted into the app's VipCouponSendHistoryInfo model. Every field is nullable,
 * so a missing key leaves null instead of failing the parse.
 */
package com.jallano.module.account.repo.resp

import com.google.gson.annotations.SerializedName
import com.jallano.module.account.model.VipCouponSendHistoryInfo

data class VipCouponSendHistoryResp(
    @SerializedName("currentPage")
    val currentPage: Int?,
    @SerializedName("data")
    val `data`: List<Data>?,
    @SerializedName("lastPage")
    val lastPage: Int?,
    @SerializedName("perPage")
    val perPage: Int?,
    @SerializedName("total")
    val total: Int?
) {
    data class Data(
        @SerializedName("avatar")
        val avatar: String?,
        @SerializedName("createtime")
        val createtime: String?,
        @SerializedName("gifttime")
        val gifttime: String?,
        @SerializedName("id")
        val id: String?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("paytime")
        val paytime: String?,
        @SerializedName("receiver")
        val receiver: String?,
        @SerializedName("uid")
        val uid: String?,
        @SerializedName("use")
        val use: Int?
    ) {
        /**
         * Replaces any null with an empty string and keeps six fields; createtime, paytime and use
         * are dropped.
         */
        fun toVipCouponSendHistoryInfo(): VipCouponSendHistoryInfo {
            // The arguments are positional, so their order must match the model's constructor.
            return VipCouponSendHistoryInfo(
                id ?: "",
                uid ?: "",
                receiver ?: "",
                avatar ?: "",
                name ?: "",
                gifttime ?: ""
            )
        }
    }
}
