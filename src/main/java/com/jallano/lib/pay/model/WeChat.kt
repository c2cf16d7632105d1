/*
 * Singleton WeChat pay type; its value "1" matches PayType.TYPE_WECHAT.
 */
package com.jallano.lib.pay.model

import com.jallano.lib.pay.R

data object WeChat : PayType("微信支付", R.drawable.pay_ic_pay_type_wechat, "1")
