/*
 * Debounced click handler that asks the activity's view model to show the buy-VIP dialog, ignoring
 * clicks that come too soon after the previous one.
 */
package com.jallano.module.account.ui.vip.coupons

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState

/**
 * 显示购买 VIP 对话框点击防抖 Lambda
 */
class DebounceShowBuyVipClick(
    private val debounceTime: Long,
    private val lastTimeClicked: MutableLongState,
    private val activity: VipCouponsListActivity
) : () -> Unit {
    override fun invoke() {
        val currentTime = SystemClock.uptimeMillis()
        // The comparison is strictly greater, so a click exactly debounceTime ms after the last
        // one is ignored, and that click still resets the timestamp.
        if (currentTime - lastTimeClicked.longValue > debounceTime) {
            activity.viewModel.updateShowBuyVipDialog(true)
        }
        lastTimeClicked.longValue = currentTime
    }
}
