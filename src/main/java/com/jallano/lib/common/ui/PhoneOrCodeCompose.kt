/*
 * Builds the input widgets for a phone or verification-code form: a phone field with a fixed
 * prefix label, a code field with a tappable get-code label, and a forgot-password link. Both
 * fields are stateless. The caller owns the text and receives each edit through setText, so the
 * shown value changes only when the caller passes the new string back. Each decoration box draws
 * its hint only while the text is empty and places the editable area supplied by BasicTextField
 * over it.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.ui.theme.inputBg
import com.jallano.lib.base.ui.theme.inputHint
import com.jallano.lib.base.ui.theme.lightClickText
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.common.R
import com.jallano.lib.common.utils.debounceClickable

/**
 * Passing null for options or transformation is the same as omitting them, because the field falls
 * back to KeyboardOptions.Default and VisualTransformation.None. No number keyboard is set by
 * default here, unlike the code field.
 */
@Composable
fun InputTextPhone(
    text: String,
    setText: (String) -> Unit,
    tips: String,
    options: KeyboardOptions? = null,
    transformation: VisualTransformation? = null,
) {
    // The field itself takes no modifier. Height, rounded clipping and background sit on the
    // decoration Row, so one 48dp rounded shape wraps both the prefix and the input.
    BasicTextField(
        value = text,
        onValueChange = setText,
        keyboardOptions = options ?: KeyboardOptions.Default,
        visualTransformation = transformation ?: VisualTransformation.None,
        decorationBox = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .clip(RoundedCornerShape(9.dp))
                    .background(MaterialTheme.colorScheme.inputBg),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The prefix comes from resources and is not part of text, so setText never
                // receives it.
                Text(
                    text = stringResource(R.string.common_prefix),
                    modifier = Modifier.padding(start = 16.dp),
                    style = MaterialTheme.typography.primary
                )

                // fillMaxSize lets the input area take the width left after the prefix and the
                // full row height.
                Box(
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .fillMaxSize(),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    if (text.isEmpty()) {
                        Text(
                            text = tips,
                            style = MaterialTheme.typography.inputHint,
                        )
                    }
                    // it is BasicTextField's inner text field, and Compose requires it to be
                    // called exactly once. It is drawn after the hint, so typed text appears in
                    // the hint's place.
                    it()
                }
            }
        }
    )
}

/**
 * The default keyboard is numeric, but passing null for keyboardOptions gives
 * KeyboardOptions.Default instead.
 */
@Composable
fun InputTextCheckNumber(
    text: String,
    setText: (String) -> Unit,
    tips: String,
    times: String,
    isShowCountDown: Boolean,
    onClickGetCode: () -> Unit,
    keyboardOptions: KeyboardOptions? = KeyboardOptions.Default.copy(
        keyboardType = KeyboardType.Number,
    ),
    transformation: VisualTransformation? = null,
    color: Color = MaterialTheme.colorScheme.inputBg,
    ) {
    // Unlike the phone field, the background and padding are applied to the field's own modifier,
    // so color also covers the times label.
    BasicTextField(
        value = text,
        onValueChange = setText,
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(RoundedCornerShape(9.dp))
            .background(color)
            .padding(horizontal = 12.dp),
        keyboardOptions = keyboardOptions ?: KeyboardOptions.Default,
        visualTransformation = transformation ?: VisualTransformation.None,
        decorationBox = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) takes all width not used by the times label, which keeps the label at
                // the end of the row.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        if (text.isEmpty()) {
                            Text(
                                text = tips,
                                style = MaterialTheme.typography.inputHint,
                            )
                        }
                    }
                    // This Row is stacked in the same Box as the hint Row, so both start at
                    // CenterStart and overlap.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        it()
                    }
                }
                //验证码
                Text(
                    text = times,
                    modifier = Modifier.debounceClickable {
                        // Taps during a countdown are ignored. The caller must flip
                        // isShowCountDown for the label to become active again.
                        if (!isShowCountDown) {
                            onClickGetCode.invoke()
                        }
                    },
                    style = if (isShowCountDown) {
                        MaterialTheme.typography.inputHint
                    } else {
                        MaterialTheme.typography.lightClickText
                    },
                )
            }
        }
    )
}

@Composable
fun ForgotPasswordBtn(forgotStr: String, onClick: () -> Unit) {
    // This link passes 1000 to debounceClickable, while the get-code label uses that function's
    // default.
    Text(
        //忘记密码
        text = forgotStr,
        modifier = Modifier
            .padding(top = 16.dp)
            .debounceClickable(1000) { onClick() },
        color = MaterialTheme.colorScheme.primary,
    )
}
