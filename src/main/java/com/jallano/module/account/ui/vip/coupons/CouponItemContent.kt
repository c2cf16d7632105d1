/*
 * Draws the coupon at a given list index through the activity's CouponItem, with a send handler
 * that reports that coupon's id and name.
 */
package com.jallano.module.account.ui.vip.coupons

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.jallano.module.account.model.VipCouponInfo

/**
 * 优惠券 Item 的内容 Composable
 */
class CouponItemContent(
    private val items: List<VipCouponInfo>,
    private val activity: VipCouponsListActivity,
    private val onClickSend: (String, String) -> Unit
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val item = items[index]
        // The handler is remembered per onClickSend and item, so recomposition reuses one instance
        // until either of them changes.
        val onSendClick = remember(onClickSend, item) { OnClickSendAction(onClickSend, item) }
        activity.CouponItem(item, onSendClick)
    }
}
