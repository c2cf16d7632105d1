/*
 * Builds confirm/cancel dialogs in Compose with three looks: a plain prompt with an error-coloured
 * confirm button, a prompt with a primary-coloured confirm button and a caller-chosen text style,
 * and a prompt with a bold title and caller-chosen confirm colours. Each String overload wraps its
 * text in an AnnotatedString and forwards to the AnnotatedString overload, which does the drawing.
 * Visibility is driven only by the caller's show flag, so the callbacks must clear that flag for
 * the dialog to go away. Back press, tapping outside and the cancel button all end in the same
 * onClickDisagree callback.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.jallano.lib.base.ui.theme.WhisperTheme
import com.jallano.lib.base.ui.theme.btnText
import com.jallano.lib.base.ui.theme.inputHint
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.R
import com.jallano.lib.common.utils.debounceClick

/**
 * String entry point for the primary-coloured variant; style and both labels default from the
 * current theme and string resources, so they are resolved in the caller's composition.
 */
@Composable
fun ConfirmDialogPrimary(
    show: Boolean,
    tips: String,
    style: TextStyle = MaterialTheme.typography.primary.copy(fontSize = 14.sp), // 使用主文本颜色，字号 14sp
    cancelText: String? = stringResource(R.string.common_cancel),
    confirmText: String? = stringResource(R.string.common_confirm),
    onClickDisagree: () -> Unit,
    onClickConfirm: () -> Unit,
) {
    // Arguments are passed by position, so their order must keep matching the AnnotatedString
    // overload's parameter list; calling the String overload with a String would recurse, but
    // AnnotatedString selects the other overload.
    ConfirmDialogPrimary(
        show,
        AnnotatedString(tips),
        style,
        cancelText,
        confirmText,
        onClickDisagree,
        onClickConfirm,
    )
}

/**
 * Does the drawing for ConfirmDialogPrimary; an AnnotatedString lets callers style parts of the
 * prompt, and the whole prompt also takes the given style.
 */
@Composable
fun ConfirmDialogPrimary(
    show: Boolean,
    tips: AnnotatedString,
    style: TextStyle = MaterialTheme.typography.primary.copy(fontSize = 14.sp), // 使用主文本颜色，字号 14sp
    cancelText: String? = stringResource(R.string.common_cancel),
    confirmText: String? = stringResource(R.string.common_confirm),
    onClickDisagree: () -> Unit,
    onClickConfirm: () -> Unit,
) {
    // Nothing is composed while show is false; the Dialog does not clear show itself, so the
    // caller must set it false, usually inside both callbacks, or the dialog stays up after a
    // dismiss request.
    if (show) {
        // onDismissRequest is onClickDisagree, so back press and outside taps are reported the
        // same way as the cancel button and the caller cannot tell them apart.
        Dialog(
            onDismissRequest = onClickDisagree,
            properties = DialogProperties(
                dismissOnBackPress = true, // 设置为 true 才能通过返回键关闭 Dialog
                dismissOnClickOutside = true, // 设置为 true 才能通过点击外部区域关闭 Dialog
            )
        ) {
            // Modifier order matters here: clip comes before background so the fill gets the 9dp
            // rounded corners, and padding comes after background so the padding area is filled
            // too.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(9.dp)) // 使用 9dp 的圆角
                    .fillMaxWidth() // 宽度占满屏幕
                    .background(MaterialTheme.colorScheme.secondaryBg) // 使用 secondaryBg 颜色作为背景色
                    .padding(
                        start = 24.dp,
                        end = 24.dp,
                        top = 24.dp,
                        bottom = 20.dp,
                    ), // 设置内边距
                contentAlignment = Alignment.Center,
            ) {
                // Centres the prompt above the button row along the horizontal axis.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The prompt takes the caller's style, which defaults to the primary
                    // typography at 14sp.
                    Text(
                        text = tips,
                        style = style,
                    )
                    // Both buttons carry weight(1f), so they split the row width equally; the 4dp
                    // end padding on one and 4dp start padding on the other leave an 8dp gap
                    // between them.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier.padding(top = 24.dp), // 添加上边距 24dp
                    ) {
                        // 取消按钮
                        OutlinedButton(
                            onClick = debounceClick(
                                onClick = onClickDisagree,
                            ),
                            modifier = Modifier
                                .padding(end = 4.dp) // 设置按钮之间的间距
                                .height(48.dp)
                                .weight(1f),
                            shape = MaterialTheme.shapes.small, // 使用 small 形状
                            border = BorderStroke(0.5.dp, MaterialTheme.colorScheme.outline), // 使用 outline 颜色作为边框颜色
                            content = {
                                Text(text = cancelText ?: "")
                            }
                        )
                        // 确定按钮
                        TextColorButton(
                            text = confirmText ?: "",
                            modifier = Modifier
                                .padding(start = 4.dp) // 设置按钮之间的间距
                                .weight(1f),
                            colors = ButtonDefaults.buttonColors().copy(
                                containerColor = MaterialTheme.colorScheme.primary,
                            ), // 使用主要颜色作为容器色
                            onClick = debounceClick(
                                onClick = onClickConfirm,
                            ),

                            )
                    }
                }
            }
        }
    }
}

/**
 * Fixed-style variant: the prompt is plain String text at 14sp in the primary typography, and the
 * confirm button uses the error colour, which fits destructive actions; there is no
 * AnnotatedString overload and no style parameter.
 */
@Composable
fun ConfirmDialog(
    show: Boolean,
    tips: String,
    onClickDisagree: () -> Unit,
    onClickConfirm: () -> Unit,
    cancelText: String? = stringResource(R.string.common_cancel),
    confirmText: String? = stringResource(R.string.common_confirm),
) {
    // Same rule as the other variants: the dialog lives only while show is true and is removed
    // only when the caller changes it.
    if (show) {
        // Dismissal by back press or an outside tap calls onClickDisagree, the same as pressing
        // cancel.
        Dialog(onDismissRequest = onClickDisagree, properties = DialogProperties(
            dismissOnBackPress = true, // 设置为 true 才能通过返回键关闭 Dialog
            dismissOnClickOutside = true, // 设置为 true 才能通过点击外部区域关闭 Dialog
        )) {
            // Same container as ConfirmDialogPrimary: rounded clip, then background, then 24dp
            // sides, 24dp top and 20dp bottom padding.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(9.dp)) // 使用 9dp 的圆角
                    .fillMaxWidth() // 宽度占满屏幕
                    .background(MaterialTheme.colorScheme.secondaryBg) // 使用 secondaryBg 颜色作为背景色
                    .padding(
                        start = 24.dp,
                        end = 24.dp,
                        top = 24.dp,
                        bottom = 20.dp,
                    ), // 设置内边距
                contentAlignment = Alignment.Center,
            ) {
                // Stacks the prompt over the buttons, centred horizontally.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The style is fixed here, so a caller who needs another text style has to use
                    // ConfirmDialogPrimary.
                    Text(
                        text = tips, style = MaterialTheme.typography.primary.copy(fontSize = 14.sp) // 使用主文本颜色，字号 14sp
                    )
                    // Equal-weight button row, 24dp below the prompt; a null cancelText or
                    // confirmText gives an empty label rather than hiding the button.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier.padding(top = 24.dp), // 添加上边距 24dp
                    ) {
                        // 取消按钮
                        OutlinedButton(
                            onClick = debounceClick(
                                onClick = onClickDisagree,
                            ),
                            modifier = Modifier
                                .padding(end = 4.dp) // 设置按钮之间的间距
                                .height(48.dp)
                                .weight(1f),
                            shape = MaterialTheme.shapes.small, // 使用 small 形状
                            border = BorderStroke(0.5.dp, MaterialTheme.colorScheme.outline), // 使用 outline 颜色作为边框颜色
                            content = {
                                Text(text = cancelText ?: "")
                            }
                        )

                        // 确定按钮
                        TextColorButton(
                            text = confirmText ?: "",
                            modifier = Modifier
                                .padding(start = 4.dp) // 设置按钮之间的间距
                                .weight(1f),
                            colors = ButtonDefaults.buttonColors().copy(
                                containerColor = MaterialTheme.colorScheme.error,
                            ), // 使用错误颜色作为容器色
                            onClick = debounceClick(
                                onClick = onClickConfirm,
                            ),

                            )
                    }
                }
            }
        }
    }
}

/**
 * String entry point for the titled variant; the confirm background defaults to the error colour
 * and the label colour defaults to Color.Unspecified.
 */
@Composable
fun ConfirmTitleDialog(
    show: Boolean,
    title: String,
    tips: String,
    cancelText: String? = stringResource(R.string.common_cancel),
    confirmText: String? = stringResource(R.string.common_confirm),
    confirmBgColor: Color = MaterialTheme.colorScheme.error,
    confirmTextColor: Color = Color.Unspecified,
    onClickDisagree: () -> Unit,
    onClickConfirm: () -> Unit,
) {
    // Positional forwarding again, so the order title, tips, labels, colours, callbacks must stay
    // in step with the AnnotatedString overload's parameters.
    ConfirmTitleDialog(
        show,
        title,
        AnnotatedString(tips),
        cancelText,
        confirmText,
        confirmBgColor,
        confirmTextColor,
        onClickDisagree,
        onClickConfirm,
    )
}

/**
 * Titled dialog body; unlike the other two variants, it lets callers set both the confirm button's
 * container colour and its label colour.
 */
@Composable
fun ConfirmTitleDialog(
    show: Boolean,
    title: String,
    tips: AnnotatedString,
    cancelText: String? = stringResource(R.string.common_cancel),
    confirmText: String? = stringResource(R.string.common_confirm),
    confirmBgColor: Color = MaterialTheme.colorScheme.error,
    confirmTextColor: Color = Color.Unspecified,
    onClickDisagree: () -> Unit,
    onClickConfirm: () -> Unit,
) {
    // Shown only while show is true; the caller is responsible for turning it off.
    if (show) {
        // The dismiss request routes to onClickDisagree, like the cancel button.
        Dialog(
            onDismissRequest = onClickDisagree,
            properties = DialogProperties(
                dismissOnBackPress = true, // 设置为 true 才能通过返回键关闭 Dialog
                dismissOnClickOutside = true, // 设置为 true 才能通过点击外部区域关闭 Dialog
            )
        ) {
            // Tighter sides than the other variants (12dp left and right, 12dp bottom) but a 28dp
            // top, which leaves room above the title.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(9.dp))
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.secondaryBg)
                    .padding(
                        start = 12.dp,
                        end = 12.dp,
                        top = 28.dp,
                        bottom = 12.dp,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // Title, prompt and buttons are stacked and centred horizontally.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The title is the primary typography enlarged to 18sp at weight W600, so it
                    // stands out from the prompt.
                    Text(
                        text = title, style = MaterialTheme.typography.primary.copy(
                            fontSize = 18.sp,
                            fontWeight = FontWeight.W600
                        )
                    )
                    // The prompt uses the inputHint style and is centre-aligned, so prompts that
                    // wrap onto several lines stay centred under the title.
                    Text(
                        text = tips, style = MaterialTheme.typography.inputHint,
                        modifier = Modifier.padding(top = 8.dp), // 添加上边距 8dp
                        textAlign = TextAlign.Center
                    )
                    // Equal-weight cancel and confirm buttons, 24dp below the prompt.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier.padding(top = 24.dp), // 添加上边距 24dp
                    ) {
                        // 取消按钮
                        OutlinedButton(
                            onClick = debounceClick(
                                onClick = onClickDisagree,
                            ),
                            modifier = Modifier
                                .padding(end = 4.dp) // 设置按钮之间的间距
                                .height(48.dp)
                                .weight(1f),
                            shape = MaterialTheme.shapes.small, // 使用 small 形状
                            border = BorderStroke(0.5.dp, MaterialTheme.colorScheme.outline), // 使用 outline 颜色作为边框颜色
                            content = {
                                Text(text = cancelText ?: "")
                            }
                        )

                        // 确定按钮
                        TextColorButton(
                            text = confirmText ?: "",
                            modifier = Modifier
                                .padding(start = 4.dp) // 设置按钮之间的间距
                                .weight(1f),
                            colors = ButtonDefaults.buttonColors().copy(
                                containerColor = confirmBgColor,
                            ), // 使用传入的背景色作为容器色
                            style = MaterialTheme.typography.btnText.copy(
                                color = confirmTextColor
                            ),
                            onClick = debounceClick(
                                onClick = onClickConfirm,
                            ),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Preview of the plain ConfirmDialog with no background, for the IDE only.
 */
@Preview(showBackground = false)
@Composable
fun ConfirmDialogPrev() {
    // WhisperTheme supplies the theme values the dialog reads, such as secondaryBg, primary and
    // outline, so the preview matches the app's look.
    WhisperTheme {
        // show is passed as true so the dialog is composed at all; the empty callbacks mean clicks
        // in the preview do nothing.
        ConfirmDialog(
            true,
            tips = "语种切换后，原本房，群独白AI将会被重置，确定要[语言]？",
            onClickDisagree = {

            },
            onClickConfirm = {

            },
        )
    }
}
