package com.jallano.lib.common.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Sample ItemLeftIconTextGo filling the width, with placeholder text and a click that does
 * nothing.
 */
@Composable
internal fun ComposableSingletonsItemKt15(): @Composable (() -> Unit) = {
    ItemLeftIconTextGo(modifier = Modifier.fillMaxWidth(),
        text = "添加好友",
        rightText = "右侧提示",
        onClick = {})
}
