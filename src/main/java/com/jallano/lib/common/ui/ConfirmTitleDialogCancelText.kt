/*
 * Produces the cancel label of the titled confirm dialog as a RowScope Text, composed with the
 * composer and flags that the caller passes in.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.jallano.lib.base.ui.theme.getTextColor

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
internal class ConfirmTitleDialogCancelText(
    private val cancelText: String?
) : Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        // Null text falls back to an empty label, and the color is taken from getTextColor over
        // MaterialTheme's current color scheme.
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
