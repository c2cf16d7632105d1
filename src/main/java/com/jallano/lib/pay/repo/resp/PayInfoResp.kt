/*
 * Turns a payment-order response, deserialized by Gson with each JSON key mapped through
 * @SerializedName (for example "paySign" into sign and "packAge" into _package), into the PayInfo
 * model a checkout flow needs. Each converter takes the GoodsInfo being bought plus the chosen
 * PayType and picks one result. Ali and WeChat results are filled only from response fields. Coin
 * results also carry the goods id and price from GoodsInfo. Every nullable field passes through
 * orEmpty(), so a key the server leaves out becomes "" rather than null.
 */
package com.jallano.lib.pay.repo.resp

import com.google.gson.annotations.SerializedName
import com.jallano.lib.pay.model.Ali
import com.jallano.lib.pay.model.AliPayInfo
import com.jallano.lib.pay.model.Coin
import com.jallano.lib.pay.model.CoinPayInfo
import com.jallano.lib.pay.model.GoodsInfo
import com.jallano.lib.pay.model.PayInfo
import com.jallano.lib.pay.model.PayType
import com.jallano.lib.pay.model.WeChat
import com.jallano.lib.pay.model.WeChatPayInfo

/**
 * 支付信息
 */
 data class PayInfoResp(
    val id: String? = null,
    @SerializedName("orderId")
    val orderId: String? = null,
    @SerializedName("name")
    val goodsName: String? = null,
    @SerializedName("zfb")
    val zfb: String? = null,
    @SerializedName("appId")
    val appId: String? = null,
    @SerializedName("noncestr")
    val nonceStr: String? = null,
    @SerializedName("packAge")
    val _package: String? = null,
    @SerializedName("partnerId")
    val partnerId: String? = null,
    @SerializedName("paySign")
    val sign: String? = null,
    @SerializedName("prepayId")
    val prepayId: String? = null,
    @SerializedName("timestamp")
    val timestamp: String? = null,
) {

    /**
     * Builds the result for a VIP purchase: Ali gets the order id, goods name and the zfb payload,
     * WeChat gets the nine signing fields, and Coin gets the VIP id and price.
     */
    fun toBuyVipPayInfo(info: GoodsInfo.Vip, payType: PayType): PayInfo {
        // The when has no else branch, so it must cover every PayType subtype; a new subtype will
        // not compile until each converter handles it.
        return when (payType) {
            is Ali -> AliPayInfo(
                orderId.orEmpty(), goodsName.orEmpty(), zfb.orEmpty()
            )
            is WeChat -> WeChatPayInfo(
                orderId.orEmpty(),
                goodsName.orEmpty(),
                appId.orEmpty(),
                partnerId.orEmpty(),
                _package.orEmpty(),
                prepayId.orEmpty(),
                nonceStr.orEmpty(),
                timestamp.orEmpty(),
                sign.orEmpty(),
            )
            is Coin -> CoinPayInfo.BuyVip(
                orderId.orEmpty(), goodsName.orEmpty(), info.id, info.price
            )
        }
    }

    /**
     * Same mapping as the VIP case, except the Coin branch builds a BuyVipCoupon from the coupon's
     * id and price.
     */
    fun toBuyVipCouponPayInfo(info: GoodsInfo.VipCoupon, payType: PayType): PayInfo {
        return when (payType) {
            is Ali -> AliPayInfo(
                orderId.orEmpty(), goodsName.orEmpty(), zfb.orEmpty()
            )
            is WeChat -> WeChatPayInfo(
                orderId.orEmpty(),
                goodsName.orEmpty(),
                appId.orEmpty(),
                partnerId.orEmpty(),
                _package.orEmpty(),
                prepayId.orEmpty(),
                nonceStr.orEmpty(),
                timestamp.orEmpty(),
                sign.orEmpty(),
            )
            is Coin -> CoinPayInfo.BuyVipCoupon(
                orderId.orEmpty(), goodsName.orEmpty(), info.id, info.price
            )
        }
    }

    /**
     * Always builds the coin form, whatever payType is given, and adds groupId from info so the
     * upgrade applies to that group.
     */
    fun toGroupUpgradeMemberCountPayInfo(
        info: GoodsInfo.UpgradeGroupMemberCount, payType: PayType
    ): PayInfo {
        return CoinPayInfo.UpgradeGroupMemberCount(
            orderId.orEmpty(),
            goodsName.orEmpty(),
            info.id,
            info.price,
            info.groupId,
        )
    }

    /**
     * Recharging coins still accepts Ali or WeChat; only the Coin branch builds a RechargeCoin
     * with the pack's id and price.
     */
    fun toRechargeCoinPayInfo(info: GoodsInfo.Coin, payType: PayType): PayInfo {
        return when (payType) {
            is Ali -> AliPayInfo(
                orderId.orEmpty(), goodsName.orEmpty(), zfb.orEmpty()
            )
            is WeChat -> WeChatPayInfo(
                orderId.orEmpty(),
                goodsName.orEmpty(),
                appId.orEmpty(),
                partnerId.orEmpty(),
                _package.orEmpty(),
                prepayId.orEmpty(),
                nonceStr.orEmpty(),
                timestamp.orEmpty(),
                sign.orEmpty(),
            )
            is Coin -> CoinPayInfo.RechargeCoin(
                orderId.orEmpty(),
                goodsName.orEmpty(),
                info.id,
                info.price,
            )
        }
    }

    /**
     * Always builds the coin form for a lucky number, whatever payType is given, so Ali or WeChat
     * fields such as zfb or prepayId are never read here.
     */
    fun toBuyLuckyNumberPayInfo(info: GoodsInfo.LuckyNumber, payType: PayType): PayInfo {
        return CoinPayInfo.BuyLuckyNumber(
            orderId.orEmpty(),
            goodsName.orEmpty(),
            info.id,
            info.price,
        )
    }

}
