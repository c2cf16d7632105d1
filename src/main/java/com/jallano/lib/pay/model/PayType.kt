/*
 * A payment method with a display name, icon resource and string code; the companion holds the
 * known codes.
 */
package com.jallano.lib.pay.model

sealed class PayType(val name: String, val iconRes: Int, val value: String) {
    companion object {
        const val TYPE_WECHAT = "1"
        const val TYPE_ALI = "2"
        const val TYPE_WT_COIN = "3"
    }
}
