/*
 * Send-click handler bound to one coupon, passing its id and then its name to onClickSend.
 */
package com.jallano.module.account.ui.vip.coupons

import com.jallano.module.account.model.VipCouponInfo

/**
 * 赠送优惠券点击事件 Lambda
 */
internal class OnClickSendAction(
    private val onClickSend: (String, String) -> Unit,
    private val item: VipCouponInfo
) : () -> Unit {
    override fun invoke() = onClickSend(item.id, item.name)
}
