/*
 * Shows a modal tips dialog with a title, a message and one confirm button, and only while visible
 * is true. The caller owns visibility: back press, a tap outside and the confirm button all end in
 * onDismiss, which should turn visible off, since the dialog keeps no open state of its own.
 * Confirm calls onConfirm, then onDismiss, and drops repeat taps that come too close together.
 */
package com.jallano.lib.common.ui

import android.os.SystemClock
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.jallano.lib.base.ui.theme.TEXT_BBBBBBBB
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.R

/**
 * The title and confirm label default to string resources, which are read when the dialog is
 * composed.
 */
@Composable
fun TipsDialog(visible: Boolean, title: String = stringResource(id = R.string.common_tips_dialog_title), tips: String, confirm: String = stringResource(id = R.string.sure), onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // When visible is false nothing is emitted, so the dialog leaves composition and loses its
    // remembered click time; reopening starts again from zero.
    if (visible) {
        Dialog(
            onDismissRequest = { onDismiss() },
            properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)
        ) {
            // The padding comes after clip and background, so it spaces the content inside the
            // rounded panel: 24dp on top and 12dp on the other sides.
            Box(modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.secondaryBg)
                .padding(12.dp, 24.dp, 12.dp, 12.dp), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top
                    ) {
                        Text(
                            text = title,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.primary
                        )
                        Text(
                            text = tips,
                            modifier =  Modifier.padding(top = 8.dp),
                            color = TEXT_BBBBBBBB,
                            style = MaterialTheme.typography.primary
                        )
                    }
                    // The state starts at 0, so the first click passes once uptime is past one
                    // second. Every click, accepted or not, moves the mark: with clicks at 5000,
                    // 5600 and 6400 ms, only the first fires, because each gap is under 1000.
                    val clickTime = remember {
                        mutableLongStateOf(0)
                    }
                    OutlinedButton(
                        onClick = {
                            // Ignore clicks that come within one second of the previous one
                            val time = SystemClock.uptimeMillis()
                            if (time - clickTime.longValue > 1000) {
                                // onConfirm runs before onDismiss, so the caller's confirm action
                                // sees the dialog still marked visible.
                                onConfirm()
                                onDismiss()
                            }
                            clickTime.longValue = time
                        },
                        modifier = Modifier
                            .padding(top = 24.dp)
                            .fillMaxWidth()
                            .height(48.dp),
                        shape = MaterialTheme.shapes.small,
                        colors = ButtonDefaults.outlinedButtonColors().copy(contentColor = TEXT_BBBBBBBB, disabledContentColor = MaterialTheme.colorScheme.secondaryBg),
                        border = BorderStroke(0.5.dp, TEXT_BBBBBBBB)
                    ) {
                        // The label is the confirm argument, which by default is the resource read
                        // above.
                        Text(
                            text = confirm,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }
            }
        }
    }
}
