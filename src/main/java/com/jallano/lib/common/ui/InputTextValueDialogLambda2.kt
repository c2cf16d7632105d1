package com.jallano.lib.common.ui

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable

// Content of the value input dialog; the callbacks are wrapped before they are handed on.
internal fun inputTextValueDialogBody(
    title: String,
    value: String,
    inputHint: String,
    btnText: String,
    inputType: KeyboardOptions,
    onTextValueChang: (String) -> Unit,
    onConfirm: () -> Unit,
    onClickDisagree: () -> Unit
): @Composable () -> Unit = {
    InputSingleTextValueDialogContent(
        title,
        value,
        inputHint,
        btnText,
        inputType,
        { onTextValueChang(it) },
        { onConfirm() },
        { onClickDisagree() }
    )
}
