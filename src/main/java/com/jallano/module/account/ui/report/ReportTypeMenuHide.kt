/*
 * Runs onDismiss only after the suspending sheet hide returns, so the sheet finishes animating out
 * first.
 */
package com.jallano.module.account.ui.report

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun hideReportTypeMenu(sheetState: SheetState, onDismiss: () -> Unit) {
    sheetState.hide()
    onDismiss()
}
