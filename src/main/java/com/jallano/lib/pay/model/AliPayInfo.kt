package com.jallano.lib.pay.model

/**
 * Description: 支付宝支付信息
 */
data class AliPayInfo(override val orderId: String, override val goodsName: String, val orderInfo: String) :
    PayInfo(Ali, orderId, goodsName)
