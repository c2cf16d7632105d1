/*
 * Result codes matched by PayCenter: WeChat statuses are Ints, while Alipay resultStatus values
 * are compared as Strings.
 */
package com.jallano.lib.pay

object PayConstant {
    const val WECHAT_PAY_RESULT_SUCCESS = 0
    const val WECHAT_PAY_RESULT_CANCEL = -2

    // 微信支付结果的 key
    const val WECHAT_PAY_RESULT = "key_wechat_pay_result"

    // 支付宝支付结果状态
    const val ALIPAY_RESULT_SUCCESS = "9000"
    const val ALIPAY_RESULT_CANCEL = "6001"
}
