/*
 * Builds a Compose user card with an avatar, a name, a formatted ID line and a QR code with the
 * app logo centered on it, and wraps that card in a dismissible dialog. UserInfoDialogCompose is
 * the entry point: while show is true it applies WhisperTheme, opens a Dialog and fills the card
 * from UserInfo fields. Back press or an outside tap only calls onClickDisagree, so the caller
 * must set show to false there for the dialog to close. ShowUserQRDialog renders the card with
 * fixed literal arguments.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.jallano.api.model.UserInfo
import com.jallano.lib.base.ui.theme.WhisperTheme
import com.jallano.lib.base.ui.theme.contactsUserCardName
import com.jallano.lib.base.ui.theme.inputHint
import com.jallano.lib.common.R

@Composable
fun ShowUserQRDialog() {
    UserQRDialog("aaaa", "11111axsu市雕刻111111", "aaa", "aaaa")
}

@Composable
fun UserQRDialog(
    avatar: String,
    qrInfo: String,
    userName: String,
    ylId: String,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier runs first, then the chain is applied. Clip comes before background so
    // the background keeps the 13dp rounded corners.
    Box(
        modifier = modifier.then(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(13.dp))
                .background(MaterialTheme.colorScheme.onSecondary)
        ),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            HeadImage(
                model = avatar,
                modifier = Modifier.padding(top = 30.dp).size(80.dp).clip(CircleShape),
            )
            Text(
                text = userName,
                modifier = Modifier.padding(top = 16.dp),
                style = MaterialTheme.typography.contactsUserCardName,
            )
            // ylId is passed as the format argument to the common_id string resource.
            Text(
                text = stringResource(id = R.string.common_id, ylId),
                modifier = Modifier.padding(top = 7.dp),
                style = MaterialTheme.typography.inputHint.copy(fontSize = 12.sp),
            )
            // A Spacer with only padding takes the padding as its height, which gives a 31dp gap
            // above the QR code.
            Spacer(modifier = Modifier.padding(bottom = 31.dp))
            QR(180, qrInfo)
            Spacer(modifier = Modifier.padding(bottom = 39.dp))
        }
    }
}

@Composable
private fun QR(size: Int, info: String) {
    // Box stacks its children in order, so the logo box is drawn after the QR code, on top of it
    // and centered.
    Box(
        modifier = Modifier.clip(RoundedCornerShape(11.dp)),
        contentAlignment = Alignment.Center,
    ) {
        QRCodeGenerator(info, Modifier, size)
        Box(
            modifier = Modifier.size(30.dp).clip(RoundedCornerShape(2.5.dp))
                .background(MaterialTheme.colorScheme.primary),
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                painter = painterResource(id = R.drawable.common_ic_app_logo),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )
        }
    }
}

@Composable
fun UserInfoDialogCompose(
    user: UserInfo,
    show: Boolean,
    onClickDisagree: () -> Unit,
) {
    // When show is false, nothing is composed, so the dialog is removed from the screen.
    if (show) {
        WhisperTheme {
            Dialog(
                onDismissRequest = onClickDisagree,
                properties = DialogProperties(
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true
                )
            ) {
                // The arguments are positional: qrcode fills qrInfo and nickname fills userName,
                // so their order must match UserQRDialog's parameters.
                UserQRDialog(user.avatar, user.qrcode, user.nickname, user.ylId)
            }
        }
    }
}
