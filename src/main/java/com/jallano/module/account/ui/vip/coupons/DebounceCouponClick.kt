/*
 * Click handler that calls onClickSend only when more than debounceTime ms of uptime have passed
 * since the previous click.
 */
package com.jallano.module.account.ui.vip.coupons

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState

/**
 * 优惠券点击防抖 Lambda
 */
class DebounceCouponClick(
    private val debounceTime: Long,
    private val lastTimeClicked: MutableLongState,
    private val onClickSend: () -> Unit) : () -> Unit {
    override fun invoke() {
        val currentTime = SystemClock.uptimeMillis()
        if (currentTime - lastTimeClicked.longValue > debounceTime) {
            onClickSend()
        }
        // The timestamp is updated even on ignored clicks. With debounceTime 500 and a stored time
        // of 0, taps at 1000, 1400 and 1800 fire only the first.
        lastTimeClicked.longValue = currentTime
    }
}
