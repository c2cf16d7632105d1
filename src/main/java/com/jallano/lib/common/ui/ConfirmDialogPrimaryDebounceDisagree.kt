/*
 * Debounces the primary dialog's disagree action with the uptime clock and the click time held in
 * lastTimeClicked.
 */
package com.jallano.lib.common.ui

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import com.jallano.lib.common.utils.readLastTimeClicked
import com.jallano.lib.common.utils.writeLastTimeClicked

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
class ConfirmDialogPrimaryDebounceDisagree(
    private val debounceTime: Long,
    private val lastTimeClicked: MutableLongState,
    private val onClickDisagree: () -> Unit
) : Function0<Unit> {
    override fun invoke(): Unit {
        val now = SystemClock.uptimeMillis()
        // For example, with debounceTime 250, a stored 5000 and a tap at 5250 the gap is 250,
        // which is not greater, so the tap is ignored.
        if (now - readLastTimeClicked(lastTimeClicked) > debounceTime) {
            onClickDisagree()
        }
        // Happens on every call, so a rejected tap also becomes the new reference time.
        writeLastTimeClicked(lastTimeClicked, now)
    }

}
