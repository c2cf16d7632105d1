/*
 * Guards the disagree callback so that it fires only when more than debounceTime milliseconds of
 * uptime separate this tap from the stored click time.
 */
package com.jallano.lib.common.ui

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import com.jallano.lib.common.utils.readLastTimeClicked
import com.jallano.lib.common.utils.writeLastTimeClicked

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
class ConfirmDialogDebounceDisagree(
    private val debounceTime: Long,
    private val lastTimeClicked: MutableLongState,
    private val onClickDisagree: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        val now = SystemClock.uptimeMillis()
        // Elapsed time equal to debounceTime does not pass: with 300, a stored 2000 and a tap at
        // 2300, nothing happens.
        if (now - readLastTimeClicked(lastTimeClicked) > debounceTime) {
            onClickDisagree()
        }
        // Written after every tap, including ones the check rejected.
        writeLastTimeClicked(lastTimeClicked, now)
    }
}
