/*
 * Describes a purchasable item as a closed set of variants, each with an id and a price kept as
 * text; each subclass also fixes the base class's integer type code through its constructor call.
 */
package com.jallano.lib.pay.model

sealed class GoodsInfo(open val id: String, open val price: String, val type: Int = TYPE_UNKNOWN) {
    companion object {
        private const val TYPE_UNKNOWN = 0
        private const val TYPE_VIP = 1
        private const val TYPE_VIP_COUPON = 1
    }
    data class Coin(
        override val id: String,
        override val price: String,
    ) : GoodsInfo(id, price,TYPE_UNKNOWN)
    data class Vip(override val id: String, override val price: String) :
        GoodsInfo(id, price,TYPE_VIP)

    data class VipCoupon(
        override val id: String,
        override val price: String
    ) : GoodsInfo(id, price,TYPE_VIP_COUPON)

    data class LuckyNumber(
        override val id: String,
        override val price: String
    ) : GoodsInfo(id, price,TYPE_UNKNOWN)

    /**
     * The only variant with an extra field, groupId, which is not passed to the base class.
     */
    data class UpgradeGroupMemberCount(
        val groupId:String,
        override val id: String,
        override val price: String
    ) : GoodsInfo(id, price,TYPE_UNKNOWN)
}
