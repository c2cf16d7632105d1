/*
 * Describes a coin payment request through a sealed set of subtypes, each passing its order id and
 * goods name up to PayInfo together with the Coin pay type. Each nested subtype adds an id and a
 * price, so callers can tell purchase kinds apart by matching on the subtype.
 */
package com.jallano.lib.pay.model

sealed class CoinPayInfo(override val orderId: String, override val goodsName: String) :
    PayInfo(Coin, orderId, goodsName) {

    data class BuyVip(override val orderId: String, override val goodsName: String, val id: String, val price: String) :
        CoinPayInfo(orderId, goodsName)

    data class RechargeCoin(
        override val orderId: String,
        override val goodsName: String,
        val id: String,
        val price: String,
    ) :
        CoinPayInfo(orderId, goodsName)

    data class BuyLuckyNumber(
        override val orderId: String,
        override val goodsName: String,
        val id: String,
        val price: String,
    ) :
        CoinPayInfo(orderId, goodsName)

    /**
     * Unlike the other nested subtypes, this one also carries a groupId.
     */
    data class UpgradeGroupMemberCount(
        override val orderId: String,
        override val goodsName: String,
        val id: String,
        val price: String,
        val groupId: String,
    ) :
        CoinPayInfo(orderId, goodsName)

    data class BuyVipCoupon(
        override val orderId: String,
        override val goodsName: String,
        val id: String,
        val price: String,
    ) : CoinPayInfo(orderId, goodsName)

}
