/*
 * Builds the button blocks shown at the bottom of contact screens: an add-friend button, a
 * delete-friend button, and a stacked send-message and video-call pair. None of these composables
 * holds state. Each one only passes taps on to the lambdas its caller supplies, and takes its
 * sizes from fixed dp values and its colors and text styles from the theme. The three previews
 * wrap each block in WhisperTheme so that the theme values the buttons read can resolve.
 */
package com.jallano.module.contact.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.jallano.lib.base.ui.theme.WhisperTheme
import com.jallano.lib.base.ui.theme.divE4
import com.jallano.lib.base.ui.theme.getError
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.ui.TextColorButton
import com.jallano.lib.common.ui.TextIconButton
import com.jallano.lib.common.ui.TextWhiteIconButton

/**
 * @Description 加好友 发消息
 */
@Composable
fun AddFriendOSendMessageBtn(
    addFriedCallback: () -> Unit,
    sendMessage: () -> Unit,
) {

    // The 20dp top padding sits outside the button. The button adds its own 16dp horizontal inset,
    // so it spans the available width minus 32dp.
    Column(
        modifier = Modifier.padding(top = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TextIconButton(
            Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(48.dp),
            com.jallano.module.contact.R.drawable.contact_add_friend,
            stringResource(id = com.jallano.module.contact.R.string.contact_add_friend),
            onClick = addFriedCallback
        )
    }
}

/**
 * @Description 删除好友 底部按钮
 */
@Composable
fun SendMessageDelFriendBtn(
    modifier: Modifier,
    delete: () -> Unit
) {
    // The caller's modifier sizes and places the whole block, and the button inside fills that
    // width at a fixed 48dp height.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The label is a literal rather than a string resource. The default button colors are
        // copied with only the container color changed to secondaryBg, and the text takes the
        // theme's error style.
        TextColorButton(
            text = "删除好友",
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            colors = ButtonDefaults.buttonColors().copy(containerColor = MaterialTheme.colorScheme.secondaryBg),
            style = MaterialTheme.typography.getError(),
            onClick = delete
        )
    }
}

/**
 * @Description 我的好友 详情 底部按钮
 */
@Composable
fun UserFriendSendMessageDelFriendBtn(
    modifier: Modifier,
    sendMessage: () -> Unit,
    callVideoMessage: () -> Unit,
) {

    // The caller's modifier bounds the block. The two 48dp rows plus the divider come to 96.5dp of
    // content.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TextWhiteIconButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            res = com.jallano.module.contact.R.drawable.contact_send_msg,
            itemKey = stringResource(id = com.jallano.module.contact.R.string.contact_send_message),
            onClick = sendMessage,
        )
        // Padding comes before background in the chain, so the 0.5dp line is drawn starting 16dp
        // in from the left edge while the spacer itself still spans the full width.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp)
                .height(0.5.dp)
                .background(MaterialTheme.colorScheme.divE4)
        )
        TextWhiteIconButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            res = com.jallano.module.contact.R.drawable.contact_video_call,
            itemKey = stringResource(id = com.jallano.module.contact.R.string.contact_video_call),
            onClick = callVideoMessage
        )
    }
}

@Preview(showBackground = true)
@Composable
fun Test() {
    WhisperTheme {
        // The 48dp preview height matches the single button row.
        SendMessageDelFriendBtn(
            modifier = Modifier.height(48.dp),
            delete = {}
        )
    }
}

@Preview(showBackground = true)
@Composable
fun Test1() {
    WhisperTheme {
        // The trailing empty lambda fills callVideoMessage. The 96dp height is the sum of the two
        // 48dp rows.
        UserFriendSendMessageDelFriendBtn(
            modifier = Modifier.height(96.dp),
            sendMessage = {}
        ) {

        }
    }
}

@Preview(showBackground = true)
@Composable
fun Test2() {
    WhisperTheme {
        // Both callbacks are empty, so the preview renders only the layout.
        AddFriendOSendMessageBtn(
            addFriedCallback = {},
            sendMessage = {}
        )
    }
}
