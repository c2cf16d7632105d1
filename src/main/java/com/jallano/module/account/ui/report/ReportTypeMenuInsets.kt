/*
 * Supplies the navigation bar insets for the report type menu, read during composition.
 */
package com.jallano.module.account.ui.report

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable

internal object ReportTypeMenuInsets {
    @Composable
    fun insets(): WindowInsets = WindowInsets.navigationBars
}
