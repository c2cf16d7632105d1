/*
 * Does the same steps as hideReportTypeMenu: it waits for the sheet to finish hiding, then calls
 * onDismiss.
 */
package com.jallano.module.account.ui.report

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun hideReportTypeMenuItem(sheetState: SheetState, onDismiss: () -> Unit) {
    sheetState.hide()
    onDismiss()
}
