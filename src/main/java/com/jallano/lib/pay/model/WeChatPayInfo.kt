/*
 * Carries a WeChat order's payment fields and turns them into the SDK's PayReq, passing WeChat,
 * orderId and goodsName up to PayInfo.
 */
package com.jallano.lib.pay.model

import com.tencent.mm.opensdk.modelpay.PayReq

data class WeChatPayInfo(
    override val orderId: String,
    override val goodsName: String,
    val appId: String,
    var partnerId: String,
    val _package: String,
    val prepayId: String,
    val nonceStr: String,
    val timestamp: String,
    val sign: String?
) : PayInfo(WeChat, orderId, goodsName) {

    /**
     * Copies fields one to one; _package goes into packageValue, and sign may stay null.
     */
    fun asPayReq(): PayReq {
        val req = PayReq()
        req.appId = appId
        req.partnerId = partnerId
        req.prepayId = prepayId
        req.packageValue = _package
        req.nonceStr = nonceStr
        req.timeStamp = timestamp
        req.sign = sign
        return req
    }
}
