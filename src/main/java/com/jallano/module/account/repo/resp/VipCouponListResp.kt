/*
 * Holds one page of VIP coupons as Gson fills it. Only the entries are turned into VipCouponInfo
 * models, one at a time through Data.toVipCouponInfo, while the paging fields stay as they arrive.
 */
package com.jallano.module.account.repo.resp

import com.google.gson.annotations.SerializedName
import com.jallano.module.account.model.VipCouponInfo

data class VipCouponListResp(
    @SerializedName("currentPage")
    val currentPage: Int?,
    @SerializedName("data")
    val data: List<Data>?,
    @SerializedName("lastPage")
    val lastPage: Int?,
    @SerializedName("perPage")
    val perPage: Int?,
    @SerializedName("total")
    val total: Int?
) {
    data class Data(
        @SerializedName("id")
        val id: String?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("paytime")
        val paytime: String?,
        @SerializedName("use")
        val use: Int?
    ) {
        /**
         * used is true only when use is 1. Null, 0 or any other value counts as unused, and null
         * strings become "".
         */
        fun toVipCouponInfo(): VipCouponInfo {
            return VipCouponInfo(
                id = id ?: "",
                name = name ?: "",
                time = paytime ?: "",
                used = use == 1,
            )
        }
    }

    companion object {
        const val TYPE_ALL = 0
        const val TYPE_UNUSED = 1 //未使用
        const val TYPE_USED = 2
    }
}
