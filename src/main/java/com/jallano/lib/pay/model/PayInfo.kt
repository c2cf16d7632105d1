/*
 * Sealed base that pairs a PayType with an order id and goods name.
 */
package com.jallano.lib.pay.model

sealed class PayInfo(
    val payType: PayType,
    open val orderId:String,
    open val goodsName:String,
) {
}
