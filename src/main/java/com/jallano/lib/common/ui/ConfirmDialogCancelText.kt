/*
 * Renders the cancel label as a Text inside a RowScope slot, driven by a caller-supplied composer
 * and change flags.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.jallano.lib.base.ui.theme.getTextColor

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
internal class ConfirmDialogCancelText(
    private val cancelText: String?
) : Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        // A null cancelText renders as an empty label rather than failing, and the color is read
        // from the current MaterialTheme color scheme through getTextColor.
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
