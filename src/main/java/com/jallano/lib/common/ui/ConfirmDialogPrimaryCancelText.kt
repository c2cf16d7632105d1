/*
 * Draws the primary-style dialog's cancel label as a Text in a RowScope slot, using the composer
 * and change flags handed in by the caller.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.jallano.lib.base.ui.theme.getTextColor

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
internal class ConfirmDialogPrimaryCancelText(
    private val cancelText: String?
) : Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        // When cancelText is null an empty string is shown, and the text color comes from
        // getTextColor applied to the current MaterialTheme color scheme.
        val content: @Composable RowScope.() -> Unit = {
            Text(
                text = cancelText ?: "",
                color = getTextColor(MaterialTheme.colorScheme)
            )
        }
        // Runs the composable body with the caller's composer and change flags.
        (content as (RowScope, Composer, Int) -> Unit)(p1, p2, p3)
    }
}
