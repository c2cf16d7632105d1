package com.jallano.lib.common.ui

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable

// Content of the request input dialog; the callbacks are wrapped before they are handed on.
internal fun inputTextDialogBody(
    title: String,
    inputHint: String,
    btnText: String,
    enabled: Boolean?,
    inputType: KeyboardOptions,
    onSendRequest: (String) -> Unit,
    onClickDisagree: () -> Unit
): @Composable () -> Unit = {
    AddUserRequestDialogContent(
        title,
        inputHint,
        btnText,
        enabled,
        inputType,
        { onSendRequest(it) },
        { onClickDisagree() }
    )
}
