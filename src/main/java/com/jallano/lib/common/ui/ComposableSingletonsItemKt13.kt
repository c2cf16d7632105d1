/*
 * Returns a composable lambda that shows a full-width ItemTextGo whose onClick does nothing.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun ComposableSingletonsItemKt13(): @Composable (() -> Unit) = {
    ItemTextGo(modifier = Modifier.fillMaxWidth(),
        itemKey = "设置备注",
        hint = "提示",
        onClick = {})
}
