/*
 * Gives Compose and View click handlers a cooldown that drops taps arriving within a set window
 * after an earlier one. The Compose variants keep the last tap time in remembered state and read
 * the uptime clock, while the View variant keeps it in a local captured by its listener and reads
 * wall-clock time.
 */
package com.jallano.lib.common.utils

import android.os.SystemClock
import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * limit multiple clicks
 * 限制控件短时间内的连续点击
 */
@Composable
fun debounceClick(
    debounceTime: Long = 1000L,
    onClick: () -> Unit
): () -> Unit {
    // Remembered so the last tap time survives recomposition; starting at 0 lets the first tap
    // through.
    val lastTimeClicked = remember { mutableLongStateOf(0L) }

    val debounceOnClick: () -> Unit = {
        SystemClock.uptimeMillis().also {
            if (it - lastTimeClicked.longValue > debounceTime) onClick()
            // Stamped even for dropped taps, so steady tapping keeps extending the window: with
            // 1000 ms, taps at 5000, 5800 and 6600 run only the first.
            lastTimeClicked.longValue = it
        }
    }
    return debounceOnClick
}

/** The last click time that a debounced click keeps in [state]. */
fun readLastTimeClicked(state: MutableLongState): Long = state.longValue

fun writeLastTimeClicked(state: MutableLongState, time: Long) {
    state.longValue = time
}

fun <T : View> T.onClick(block: T.() -> Unit) {
    onClickWithDelayNext { this.block() }
}

fun <T : View> T.onClickWithDelayNext(delay: Long = 1000, block: T.() -> Unit) {
    // Each call installs a new listener with its own lastTime, so re-registering resets the
    // cooldown.
    var lastTime = 0L
    setOnClickListener {
        if (System.currentTimeMillis() - lastTime > delay) {
            this.block()
            // Stamped only after block runs, so dropped taps here do not extend the window.
            lastTime = System.currentTimeMillis()
        }
    }
}

/** limit multiple clicks */
fun Modifier.debounceClickable(
    debounceTime: Long = 1000L,
    showIndication: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier = composed {
    val state = remember { mutableLongStateOf(0L) }
    val debounceOnClick: () -> Unit = {
        SystemClock.uptimeMillis().also {
            if (it - state.longValue > debounceTime) onClick()
            state.longValue = it
        }
    }
    // A null indication gives no visual feedback on press.
    val indcatation = if (showIndication) ripple() else null
    remember { MutableInteractionSource() }.let {
        clickable(it, indcatation, enabled) { debounceOnClick() }
    }
}
