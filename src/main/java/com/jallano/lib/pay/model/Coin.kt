package com.jallano.lib.pay.model

import com.jallano.lib.pay.R

/**
 * Description: 虚拟币支付
 */
data object Coin : PayType("币支付", R.drawable.pay_ic_pay_type_wt_coin, "3")
