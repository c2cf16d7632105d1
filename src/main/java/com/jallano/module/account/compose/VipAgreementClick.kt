/*
 * Opens the VIP agreement through the view model, but ignores taps that come too soon after the
 * last one; the last-tap time lives in Compose state shared with the caller.
 */
package com.jallano.module.account.compose

import android.os.SystemClock

import androidx.compose.runtime.MutableLongState

import com.jallano.module.account.ui.vip.VipCenterViewModel

class VipAgreementClick(
    private val debounceTime: Long,
    private val lastTimeClicked: MutableLongState,
    private val vm: VipCenterViewModel,
) : () -> Unit {
    override fun invoke() {
        val current = SystemClock.uptimeMillis()
        if (current - lastTimeClicked.longValue > debounceTime) {
            vm.toVipAgreement()
        }
        // Stored even for ignored taps, so a burst of rapid taps keeps pushing the quiet window
        // forward.
        lastTimeClicked.longValue = current
    }
}
