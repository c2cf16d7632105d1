/*
 * The goods to pay for, plus Alipay and WeChat toggles, both enabled by default.
 */
package com.jallano.lib.pay.model

data class PayTypeDialogInfo(
    val goodsInfo: GoodsInfo,
    val enableAliPay: Boolean = true,
    val enableWechatPay: Boolean = true
)
