/*
 * Turns a buy callback into a no-argument click handler that runs it only when more than
 * debounceTime milliseconds of uptime have passed since the time read from lastTimeClicked.
 */
package com.jallano.module.account.ui.vip

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import com.jallano.lib.common.utils.debounceClickLambda1
import com.jallano.lib.common.utils.debounceClickLambda2

class BuyVipBtnDebounceClick(
    private val debounceTime: Long,
    private val lastTimeClicked: MutableLongState,
    private val onClickBuy: () -> Unit
) : () -> Unit {

    override fun invoke() {
        val uptimeMillis = SystemClock.uptimeMillis()
        // Only forward the click when enough time has passed since the last one
        if (uptimeMillis - debounceClickLambda1(lastTimeClicked) > debounceTime) {
            onClickBuy()
        }
        // This runs whether or not the click was forwarded, so suppressed taps also pass the
        // current time on.
        debounceClickLambda2(lastTimeClicked, uptimeMillis)
    }
}
