/*
 * Returns a composable lambda that stacks AddUserRequestDialogContent above
 * InputSingleTextDialogContent in a Column, both with the same title, tips and button text.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Modifier, Top and Start are Column's own defaults, so the result is a plain top-to-bottom stack.
 */
internal fun ComposableSingletonsInputTextDialogKt4(): @Composable () -> Unit = {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AddUserRequestDialogContent(
            title = "好友生情",
            tips = "好友生情提提示",
            btnText = "申请",
            com_type = false,
            kbo = KeyboardOptions.Default,
            onDismiss = {},
            onConfirm = {},
        )
        // This content differs from the one above in com_type and maxLength, and its callbacks do
        // nothing.
        InputSingleTextDialogContent(
            title = "好友生情",
            tips = "好友生情提提示",
            btnText = "申请",
            com_type = true,
            kbo = KeyboardOptions.Default,
            maxLength = 10,
            onDismiss = {},
            onConfirm = {},
        )
    }
}
