/*
 * Shows modal text-input dialogs in Compose, each built from a public wrapper that renders only
 * while show is true and a content composable that holds the layout and the typed text. Each
 * wrapper puts its content inside WhisperTheme and a Dialog. A back press or outside tap calls
 * onClickDisagree, the same callback the content's close icon uses, so the caller must set show to
 * false itself to hide the dialog. Two variants keep the text in local remembered state and pass
 * it to a callback when the button is tapped. InputTextValueDialog instead takes the value from
 * the caller and reports each edit back through onTextValueChang.
 */
package com.jallano.lib.common.ui

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.jallano.lib.base.ui.theme.WhisperTheme
import com.jallano.lib.base.ui.theme.contactsUserCardName
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.common.utils.debounceClick
import com.jallano.lib.common.utils.debounceClickable

/**
 * Dialog whose field keeps at most 15 characters and passes the entered text to onSendRequest.
 * Setting enabled to true or false fixes the button state, while null lets it follow whether the
 * text is non-blank.
 */
@Composable
fun InputTextDialog(
    title: String, inputHint: String, btnText: String, show: Boolean,
    inputType: KeyboardOptions = KeyboardOptions.Default,
    enabled: Boolean? = null,
    onClickDisagree: () -> Unit,
    onSendRequest: (String) -> Unit
) {
    // When show turns false the content leaves composition and its remembered text is dropped, so
    // reopening the dialog starts the field afresh.
    if (show) {
        WhisperTheme {
            Dialog(
                onDismissRequest = { onClickDisagree() },
                properties = DialogProperties(
                    dismissOnBackPress = true, dismissOnClickOutside = true
                )
            ) {
                // These arguments are positional, so their order must match
                // AddUserRequestDialogContent, where enabled comes before inputType, the reverse
                // of this function's own parameter order.
                AddUserRequestDialogContent(title, inputHint, btnText, enabled, inputType, onSendRequest, onClickDisagree)
            }
        }
    }
}


/**
 * Controlled variant: the caller owns value and receives every edit through onTextValueChang.
 * onConfirm gets no argument, so the caller reads the confirmed text from its own state.
 */
@Composable
fun InputTextValueDialog(
    title: String, value: String, inputHint: String, btnText: String, show: Boolean,
    inputType: KeyboardOptions = KeyboardOptions.Default,
    onClickDisagree: () -> Unit,
    onTextValueChang: (String) -> Unit,
    onConfirm: () -> Unit,
) {
    if (show) {
        WhisperTheme {
            Dialog(
                onDismissRequest = { onClickDisagree() },
                properties = DialogProperties(
                    dismissOnBackPress = true, dismissOnClickOutside = true
                )
            ) {
                InputSingleTextValueDialogContent(
                    title,
                    value,
                    inputHint,
                    btnText,
                    inputType,
                    onTextValueChang,
                    onConfirm,
                    onClickDisagree
                )
            }
        }
    }
}

/**
 * Single-line dialog that passes limitLength on to the field and also rejects non-digit edits for
 * numeric keyboard types; the confirmed text goes to onConfirm.
 */
@Composable
fun InputSingleLineTextDialog(
    title: String,
    inputHint: String,
    btnText: String,
    show: Boolean,
    enabled: Boolean? = null,
    inputType: KeyboardOptions = KeyboardOptions.Default,
    limitLength : Int = 15,
    onClickDisagree: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    if (show) {
        WhisperTheme {
            Dialog(
                onDismissRequest = { onClickDisagree() },
                properties = DialogProperties(
                    dismissOnBackPress = true, dismissOnClickOutside = true
                )
            ) {
                InputSingleTextDialogContent(
                    title,
                    inputHint,
                    btnText,
                    enabled,
                    inputType,
                    limitLength,
                    onConfirm,
                    onClickDisagree
                )
            }
        }
    }
}


/**
 * request receives the current text when the button is tapped, and close runs from the top-start
 * icon.
 */
@Composable
fun AddUserRequestDialogContent(
    title: String,
    inputHint: String,
    btnText: String,
    enabled: Boolean? = null,
    inputType: KeyboardOptions,
    request: (String) -> Unit,
    close: () -> Unit
) {
    // The text lives here rather than with the caller, so nothing outside sees it until request
    // fires.
    var text by remember { mutableStateOf("") }
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.lightBg),
        contentAlignment = Alignment.TopStart
    ) {
        IconButton(
            onClick = debounceClick { close() },
            modifier = Modifier
                .padding(start = 16.dp, top = 12.dp, end = 0.dp, bottom = 0.dp)
                .size(32.dp)
                .debounceClickable { close() }
        ) {
            Text(
                text = ""
            )
        }

        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title is centred across the full width inside a fixed 32dp-high row.
            Text(
                text = title,
                modifier = Modifier
                    .padding(12.dp)
                    .height(32.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.contactsUserCardName
            )

            Spacer(modifier = Modifier.padding(top = 8.dp))

            // An edit that would make the text longer than 15 characters is discarded whole rather
            // than cut: pasting 20 characters into a field holding 3 leaves those 3 unchanged.
            InputMoreText(
                value = text,
                onValueChange = {
                    if (it.length <= 15) {
                        text = it
                    }
                },
                hint = inputHint,
                keyboardOptions = inputType
            )

            Spacer(modifier = Modifier.padding(top = 20.dp))

            // A non-null enabled overrides the text check. With null, text of three spaces gives a
            // disabled button because isNotBlank ignores whitespace, while "a" enables it.
            val buttonEnabled = enabled ?: text.isNotBlank()

            TextButton(
                btnText,
                modifier = Modifier.fillMaxWidth(),
                enabled = buttonEnabled,
                onClick = debounceClick { request(text) }
            )

            Spacer(modifier = Modifier.padding(top = 16.dp))
        }
    }
}


/**
 * Same layout as AddUserRequestDialogContent, but length handling is delegated to
 * InputMoreTextOrClearText through limitLength, and the field is single-line.
 */
@Composable
private fun InputSingleTextDialogContent(
    title: String,
    inputHint: String,
    btnText: String,
    enabled: Boolean? = null,
    inputType: KeyboardOptions = KeyboardOptions.Default,
    limitLength : Int = 15,
    onConfirm: (String) -> Unit,
    close: () -> Unit
) {
    var text by remember { mutableStateOf("") }
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.lightBg),
        contentAlignment = Alignment.TopStart
    ) {
        IconButton(
            onClick = debounceClick { close() },
            modifier = Modifier
                .padding(start = 16.dp, top = 12.dp, end = 0.dp, bottom = 0.dp)
                .size(32.dp)
                .debounceClickable { close() }
        ) {
            Text(
                text = ""
            )
        }

        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .padding(12.dp)
                    .height(32.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.contactsUserCardName
            )

            Spacer(modifier = Modifier.padding(top = 8.dp))

            // The digit filter applies only to the Number and NumberPassword keyboards. For them,
            // an edit from "12" to "12a" is rejected and text stays "12"; every other keyboard
            // type accepts any edit here.
            InputMoreTextOrClearText(
                value = text,
                onValueChange = {
                    // Numeric keyboards only accept digit-only input
                    if (inputType.keyboardType == KeyboardType.Number
                        || inputType.keyboardType == KeyboardType.NumberPassword
                    ) {
                        if (TextUtils.isDigitsOnly(it)) {
                            text = it
                        }
                    } else {
                        text = it
                    }
                },
                hint = inputHint,
                limitLength = limitLength,
                singleLine = true,
                keyboardOptions = inputType
            )

            Spacer(modifier = Modifier.padding(top = 20.dp))

            // Same rule as the other dialog: a non-null enabled wins, otherwise the button needs
            // non-blank text.
            val buttonEnabled = enabled ?: text.isNotBlank()

            TextButton(
                btnText,
                modifier = Modifier.fillMaxWidth(),
                enabled = buttonEnabled,
                onClick = debounceClick { onConfirm(text) }
            )

            Spacer(modifier = Modifier.padding(top = 16.dp))
        }
    }
}


/**
 * The field displays the caller's value directly, and the local text only mirrors it to decide
 * whether the button is enabled.
 */
@Composable
private fun InputSingleTextValueDialogContent(
    title: String,
    value: String,
    inputHint: String,
    btnText: String,
    inputType: KeyboardOptions,
    onTextValueChang: (String) -> Unit,
    onConfirm: () -> Unit,
    close: () -> Unit
) {
    // Text starts empty and is filled from value by the effect below after the first composition.
    // Until then the button can be disabled even when value is non-blank.
    var text by remember { mutableStateOf("") }
    // A constant key runs this once each time the content enters composition. Later changes the
    // caller makes to value, without an edit in this field, are not copied into text.
    LaunchedEffect(null){
        text = value
    }
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.lightBg),
        contentAlignment = Alignment.TopStart
    ) {
        IconButton(
            onClick = debounceClick { close() },
            modifier = Modifier
                .padding(start = 16.dp, top = 12.dp, end = 0.dp, bottom = 0.dp)
                .size(32.dp)
                .debounceClickable { close() }
        ) {
            Text(
                text = ""
            )
        }

        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .padding(12.dp)
                    .height(32.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.contactsUserCardName
            )

            Spacer(modifier = Modifier.padding(top = 8.dp))

            // Because value, not text, is shown, the field changes only when the caller feeds the
            // edit back into value through onTextValueChang.
            InputMoreTextOrClearText(
                value = value,
                onValueChange = {
                    text = it
                    onTextValueChang(it)
                },
                hint = inputHint,
                keyboardOptions = inputType
            )

            Spacer(modifier = Modifier.padding(top = 20.dp))

            // There is no enabled override here, so the button state comes only from the mirrored
            // text.
            val buttonEnabled = text.isNotBlank()

            TextButton(
                btnText,
                modifier = Modifier.fillMaxWidth(),
                enabled = buttonEnabled,
                onClick = debounceClick { onConfirm() }
            )

            Spacer(modifier = Modifier.padding(top = 16.dp))
        }
    }
}

/**
 * Renders AddUserRequestDialogContent with fixed labels and no-op callbacks. enabled is omitted,
 * so the button follows the typed text.
 */
@Composable
fun AddUserRequestDialogContentPrev() {

    WhisperTheme {
        AddUserRequestDialogContent(
            title = "Title",
            inputHint = "Hint",
            btnText = "Send",
            inputType = KeyboardOptions.Default,
            request = {},
            close = {}
        )
    }
}
