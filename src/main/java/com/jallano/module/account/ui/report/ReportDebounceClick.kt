/*
 * Click handler that sends the current text and media to the report call, dropping taps that
 * follow the previous one too closely.
 */
package com.jallano.module.account.ui.report

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

internal class ReportDebounceClick(
    private val debounceTime: Long,
    private val lastTimeClicked: MutableLongState,
    private val activity: ReportActivity,
    private val contentInput: MutableState<String>,
    private val selectedMediaList: MutableState<List<Any>>
) : () -> Unit {
    override fun invoke() {
        val now = SystemClock.uptimeMillis()
        val shouldClick: Boolean = now - lastTimeClicked.longValue > debounceTime
        if (shouldClick) {
            activity.viewModel.report(contentInput.value, selectedMediaList.value)
        }
        // Stored even for dropped taps, so with debounceTime 500, taps at 1400 and 1800 after one
        // at 1000 are both dropped.
        lastTimeClicked.longValue = now
    }
}
