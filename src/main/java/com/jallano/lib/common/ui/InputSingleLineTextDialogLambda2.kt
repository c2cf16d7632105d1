package com.jallano.lib.common.ui

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable

// Content of the single-line input dialog; the callbacks are wrapped before they are handed on.
internal fun inputSingleLineTextDialogBody(
    title: String,
    inputHint: String,
    btnText: String,
    enabled: Boolean?,
    inputType: KeyboardOptions,
    limitLength: Int,
    onConfirm: (String) -> Unit,
    onClickDisagree: () -> Unit
): @Composable () -> Unit = {
    InputSingleTextDialogContent(
        title,
        inputHint,
        btnText,
        enabled,
        inputType,
        limitLength,
        { onConfirm(it) },
        { onClickDisagree() }
    )
}
