/*
 * Returns a composable lambda that shows a full-width ItemLeftIconTextGo whose onClick does
 * nothing.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun ComposableSingletonsItemKt15(): @Composable (() -> Unit) = {
    ItemLeftIconTextGo(modifier = Modifier.fillMaxWidth(),
        itemKey = "添加好友",
        hint = "右侧提示",
        onClick = {})
}
