/*
 * Renders a tab title in the theme's bodyMedium style, colored lightPrimary when the tab is
 * selected and TEXT_00000000 otherwise.
 */
package com.jallano.module.account.ui.vip.coupons

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.base.ui.theme.TEXT_00000000

/**
 * Tab 标题文本的内容 Composable
 *
 */
internal class TabTitleText(private val selected: Boolean, private val title: String) {
    @Composable
    fun Content() {
        // The color is chosen on each recomposition from selected, so the caller must create a new
        // instance to reflect a selection change.
        Text(
            text = title,
            color = if (selected) lightPrimary else TEXT_00000000,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
