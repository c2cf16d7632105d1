/*
 * Holds the server paths that PayRepo uses, and internal keeps them within this module.
 */
package com.jallano.lib.pay.repo

internal object PayUrl {
    /**
     * getCoinBalance reads this path with a GET request.
     */
    const val COIN_BALANCE = "/user/userCoin/selfCoin"

    /**
     * 获取支付信息
     */
    const val PAY_INFO = "Faorder/createOrder"

    /** 金币购买会员 **/
    const val WT_COIN_BUY_VIP = "/user/userCoin/recharge"

    /** 购买会员卡 **/
    const val WT_COIN_BUY_VIP_CARD = "/user/userCoin/buyCard"

    /**扩容群成员**/
    const val WT_COIN_UPGRADE_GROUP_MEMBER_COUNT = "/user/userCoin/growGroup"

    /**购买幸运号**/
    const val WT_COIN_BUY_LUCKY_NUMBER = "/lucky/buy"
}
