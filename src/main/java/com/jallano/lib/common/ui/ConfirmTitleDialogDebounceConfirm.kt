/*
 * Lets the titled dialog's confirm callback run only after more than debounceTime milliseconds of
 * uptime since the stored click.
 */
package com.jallano.lib.common.ui

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import com.jallano.lib.common.utils.readLastTimeClicked
import com.jallano.lib.common.utils.writeLastTimeClicked

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
class ConfirmTitleDialogDebounceConfirm(
    private val debounceTime: Long,
    private val lastTimeClicked: MutableLongState,
    private val onClickConfirm: () -> Unit
) : Function0<Unit> {
    override fun invoke(): Unit {
        val now = SystemClock.uptimeMillis()
        // The test is strict: debounceTime 100 with a stored 900 ignores a tap at 1000 and fires
        // for one at 1001.
        if (now - readLastTimeClicked(lastTimeClicked) > debounceTime) {
            onClickConfirm()
        }
        // Recorded for both accepted and ignored taps.
        writeLastTimeClicked(lastTimeClicked, now)
    }

}
