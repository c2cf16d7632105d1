/*
 * Shows a menu dialog that lets the user pick an audio call, a video call, or cancel.
 * CallTypeSelectDialog passes visibility straight to BottomMenuDialog and turns the two call rows
 * into one callback, onClickCall, with false for audio and true for video. SelectCallTypeColumn
 * draws the three rows. Each call row reports the choice first and then calls onDismiss, while
 * cancel only calls onDismiss.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.jallano.lib.base.ui.theme.getDivE6
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.common.utils.debounceClickable

/**
 * 语音视频通话类型选择弹窗
 */
@Composable
fun CallTypeSelectDialog(
    show: Boolean,
    onDismiss: () -> Unit,
    onClickCall: (isVideoCall: Boolean) -> Unit
) {
    // Visibility comes only from the caller's show flag, so the caller is expected to clear it in
    // onDismiss. Both the dialog's own hide path and every row end up calling onDismiss.
    BottomMenuDialog(
        show = show,
        callbackHide = onDismiss,
        content = {
            SelectCallTypeColumn(
                onClickAudioCall = { onClickCall(false) },
                onCLickVideoCall = { onClickCall(true) },
                onDismiss = onDismiss
            )
        }
    )
}

/**
 * The two call rows share one card: the top row has rounded top corners, the bottom row has
 * rounded bottom corners, and a thin divider sits between them. Cancel is a separate card with all
 * corners rounded.
 */
@Composable
private fun SelectCallTypeColumn(
    onClickAudioCall: () -> Unit,
    onCLickVideoCall: () -> Unit,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 音频通话选项
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(
                    MaterialTheme.colorScheme.primaryContainer,
                    shape = RoundedCornerShape(topEnd = 12.dp, topStart = 12.dp)
                )
                .debounceClickable {
                    // The choice is reported before onDismiss, so the caller gets isVideoCall =
                    // false while the dialog is still showing.
                    onClickAudioCall()
                    onDismiss()
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "音频通话",
                style = MaterialTheme.typography.primary
            )
        }
        HorizontalDivider(
            thickness = 0.5.dp,
            color = MaterialTheme.colorScheme.getDivE6()
        )
        // 视频通话选项
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(
                    MaterialTheme.colorScheme.primaryContainer,
                    shape = RoundedCornerShape(bottomEnd = 12.dp, bottomStart = 12.dp)
                )
                .debounceClickable {
                    // This is the same order as the audio row, but it passes isVideoCall = true.
                    onCLickVideoCall()
                    onDismiss()
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "视频通话",
                style = MaterialTheme.typography.primary
            )
        }
        // 取消
        HorizontalDivider(thickness = 8.dp, color = Color.Unspecified)
        // The cancel row starts after an 8dp gap drawn by an unspecified-colour divider. It never
        // calls onClickCall.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(
                    MaterialTheme.colorScheme.primaryContainer,
                    shape = RoundedCornerShape(12.dp)
                )
                .debounceClickable {
                    onDismiss()
                },
            contentAlignment = Alignment.Center
        ) {
            Text(text = "取消", style = MaterialTheme.typography.primary)
        }
    }
}
