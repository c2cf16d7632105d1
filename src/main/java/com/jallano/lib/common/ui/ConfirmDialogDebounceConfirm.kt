/*
 * Guards the confirm callback so that a tap only runs it when more uptime than debounceTime has
 * passed since the stored click time.
 */
package com.jallano.lib.common.ui

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import com.jallano.lib.common.utils.readLastTimeClicked
import com.jallano.lib.common.utils.writeLastTimeClicked

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
class ConfirmDialogDebounceConfirm(
    private val debounceTime: Long,
    private val lastTimeClicked: MutableLongState,
    private val onClickConfirm: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        val now = SystemClock.uptimeMillis()
        // The comparison is strict: with debounceTime 500 and a stored 1000, a tap at 1500 is
        // dropped and a tap at 1501 fires.
        if (now - readLastTimeClicked(lastTimeClicked) > debounceTime) {
            onClickConfirm()
        }
        // Runs whether or not the callback fired, so a dropped tap also records now.
        writeLastTimeClicked(lastTimeClicked, now)
    }
}
