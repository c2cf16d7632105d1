/*
 * Builds three rounded text-input composables on BasicTextField, plus a preview. Each one turns a
 * null keyboardOptions or visualTransformation into the library default, and clips and fills a
 * background before adding padding. Each one draws its hint only while the value parameter is
 * empty. The fields hold no text state of their own: the caller owns value and must pass the new
 * text from onValueChange back in, or typing shows no change. InputMoreTextOrClearText also cuts
 * input to limitLength and adds a clear button.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.jallano.lib.base.ui.theme.inputBg
import com.jallano.lib.base.ui.theme.inputHint
import com.jallano.lib.base.ui.theme.primary

// 圆角默认输入框
@Composable
fun InputText(
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
    modifier: Modifier = Modifier,
    singleLine: Boolean = true,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    backgroundColor: Color = MaterialTheme.colorScheme.inputBg,
    keyboardOptions: KeyboardOptions? = null,
    visualTransformation: VisualTransformation? = null
) {
    // Typed text uses typography.primary, while the hint below uses typography.inputHint, so the
    // two can differ in look.
    val style = MaterialTheme.typography.primary

    // Nullable parameters let callers pass null to mean "use the default". The fallback is
    // resolved here, once per composition.
    val keyboardOptions2 = keyboardOptions ?: KeyboardOptions.Default
    val visualTransformation2 = visualTransformation ?: VisualTransformation.None

    // The modifier order matters: clip comes before background, so the fill follows the 9dp
    // corners, and padding comes last, so it sits inside the coloured area. Height is fixed at
    // 48dp, so in multiline mode the 16dp top and bottom padding leave 48 − 32 = 16dp for content.
    // The caller's modifier runs first in the chain.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(RoundedCornerShape(9.dp))
            .background(backgroundColor)
            .padding(
                horizontal = 12.dp,
                vertical = if (singleLine) 0.dp else 16.dp
            ),
        enabled = enabled,
        readOnly = readOnly,
        textStyle = style,
        keyboardOptions = keyboardOptions2,
        singleLine = singleLine,
        visualTransformation = visualTransformation2,
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = if (singleLine) Alignment.CenterVertically else Alignment.Top
            ) {
                // The hint depends on the value parameter, not on what the field shows. A
                // visualTransformation does not hide or show it.
                if (value.isEmpty()) {
                    // Only the hint gets this upward shift, so the typed text is not moved with
                    // it.
                    Text(
                        text = hint,
                        // 此处为了位置调整 给内部加了一个偏移
                        modifier = Modifier.offset(y = (-3).dp),
                        style = MaterialTheme.typography.inputHint
                    )
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = if (singleLine) Alignment.CenterVertically else Alignment.Top
            ) {
                // BasicTextField requires innerTextField to be called exactly once in
                // decorationBox. Without this call the editable text would not be shown.
                innerTextField()
            }
        }
    )
}


// 多行文本输入框
@Composable
fun InputMoreText(
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
    keyboardOptions: KeyboardOptions? = null,
    visualTransformation: VisualTransformation? = null,
    minLines: Int = 4
) {
    // InputMoreText takes no modifier, so it always fills the width and always uses
    // colorScheme.onSecondary as its background.
    val style = MaterialTheme.typography.primary

    val keyboardOptions2 = keyboardOptions ?: KeyboardOptions.Default
    val visualTransformation2 = visualTransformation ?: VisualTransformation.None

    // No height is set here, so the box grows with content. Its minimum is minLines lines of the
    // primary style plus 14dp padding at the top and bottom.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(9.dp))
            .background(MaterialTheme.colorScheme.onSecondary)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        textStyle = style,
        keyboardOptions = keyboardOptions2,
        singleLine = false,
        minLines = minLines,
        visualTransformation = visualTransformation2,
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Unlike InputText, the hint here has no offset and uses the same centred
                // alignment as the text row.
                if (value.isEmpty()) {
                    Text(
                        text = hint,
                        style = MaterialTheme.typography.inputHint
                    )
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This is the single required call to innerTextField. It is placed in its own
                // full-width Row.
                innerTextField()
            }
        }
    )
}


//+清空 默认输入框
@Composable
fun InputMoreTextOrClearText(
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
    limitLength: Int = 20,
    minLines: Int = 1,
    singleLine: Boolean = false,
    keyboardOptions: KeyboardOptions? = null,
    visualTransformation: VisualTransformation? = null
) {
    // The setup matches the other fields, but there is no outer padding. The padding lives inside
    // the decoration rows, so it can reserve room on the right for the clear button.
    val style = MaterialTheme.typography.primary

    val keyboardOptions2 = keyboardOptions ?: KeyboardOptions.Default
    val visualTransformation2 = visualTransformation ?: VisualTransformation.None

    // This field has no limitLength check of its own. Truncation happens only in onValueChange, so a
    // longer text passed in through the value parameter is shown as is.
    BasicTextField(
        value = value,
        onValueChange = remember(onValueChange, limitLength) {
            {
                // The input is cut to limitLength characters before it reaches onValueChange, so a paste
                // is clipped too: with limitLength 20, a 25-character paste keeps only its first 20.
                // A negative limitLength makes take throw. The lambda is remembered, so it stays the
                // same instance until onValueChange or limitLength changes.
                onValueChange(it.take(limitLength))
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(9.dp))
            .background(MaterialTheme.colorScheme.onSecondary),
        textStyle = style,
        keyboardOptions = keyboardOptions2,
        singleLine = singleLine,
        minLines = minLines,
        visualTransformation = visualTransformation2,
        decorationBox = { innerTextField ->
            Box(
                contentAlignment = Alignment.CenterStart
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 40.dp, top = 14.dp, bottom = 14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The hint row and the text row use the same padding, so the hint starts where
                    // typed text starts. The 40dp end padding keeps both clear of the button
                    // aligned to CenterEnd.
                    if (value.isEmpty()) {
                        Text(
                            text = hint,
                            style = MaterialTheme.typography.inputHint
                        )
                    }
                }

                // The Box stacks this row over the hint row. Both rows need matching padding, or
                // the text and the hint would be out of line.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 40.dp, top = 14.dp, bottom = 14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    innerTextField()
                }

                // The clear button exists only while there is text. Tapping it passes "" to
                // onValueChange, which also brings the hint back.
                if (value.isNotEmpty()){
                    // The button is aligned to the Box's CenterEnd, inside the space kept free by
                    // the rows' 40dp end padding. Its click lambda is remembered and rebuilt only
                    // when onValueChange changes.
                    IconButton(
                        onClick = remember(onValueChange) { { onValueChange("") } },
                        modifier = Modifier.align(Alignment.CenterEnd),
                        content = {
                        }
                    )
                }
            }
        }
    )
}


/**
 * Shows both multiline fields with empty values and no-op callbacks. Only their hints are visible,
 * and typing in the preview changes nothing, because value stays "".
 */
@Preview(name = "")
@Composable
fun InputMoreTextPrev(
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With the defaults, the field reserves at least four lines of height.
        InputMoreText("", {}, "请输入。。。")

        // With minLines = 2 and singleLine left false, the field starts two lines tall, and its
        // input is capped at the default limitLength of 20.
        InputMoreTextOrClearText("", {}, "请输入。。", minLines = 2)
    }
}
