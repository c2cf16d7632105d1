package com.jallano.lib.pay.model

import com.jallano.lib.pay.R

/**
 * Description: 支付宝支付
 */
data object Ali : PayType("支付宝", R.drawable.pay_ic_pay_type_ali_pay, "2")
