/*
 * Lets the titled dialog's disagree callback run only after more than debounceTime milliseconds of
 * uptime since the stored click.
 */
package com.jallano.lib.common.ui

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import com.jallano.lib.common.utils.readLastTimeClicked
import com.jallano.lib.common.utils.writeLastTimeClicked

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
class ConfirmTitleDialogDebounceDisagree(
    private val debounceTime: Long,
    private val lastTimeClicked: MutableLongState,
    private val onClickDisagree: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        val now = SystemClock.uptimeMillis()
        // With debounceTime 200 and a stored 3000, a tap at 3150 gives a gap of 150 and is
        // skipped.
        if (now - readLastTimeClicked(lastTimeClicked) > debounceTime) {
            onClickDisagree()
        }
        // Follows every check, so a skipped tap still records now.
        writeLastTimeClicked(lastTimeClicked, now)
    }

}
