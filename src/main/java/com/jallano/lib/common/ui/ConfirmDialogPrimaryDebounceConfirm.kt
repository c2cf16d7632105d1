/*
 * Debounces the primary dialog's confirm action by comparing SystemClock uptime against the time
 * kept in lastTimeClicked.
 */
package com.jallano.lib.common.ui

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import com.jallano.lib.common.utils.readLastTimeClicked
import com.jallano.lib.common.utils.writeLastTimeClicked

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
class ConfirmDialogPrimaryDebounceConfirm(
    private val debounceTime: Long,
    private val lastTimeClicked: MutableLongState,
    private val onClickConfirm: () -> Unit
) : Function0<Unit> {
    override fun invoke(): Unit {
        val now = SystemClock.uptimeMillis()
        // Only a gap strictly above debounceTime fires: debounceTime 400 with a stored 600 rejects
        // a tap at 1000 and accepts one at 1001.
        if (now - readLastTimeClicked(lastTimeClicked) > debounceTime) {
            onClickConfirm()
        }
        // Stored even when the tap was rejected above.
        writeLastTimeClicked(lastTimeClicked, now)
    }

}
