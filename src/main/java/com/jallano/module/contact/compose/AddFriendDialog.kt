/*
 * Builds a dialog only while show is true, with two text fields whose state lives inside the
 * Dialog's content. Closing by any path goes through onDismiss; the caller's show flag decides
 * whether the dialog stays, and once it is dropped the texts are discarded with it. Confirming
 * passes the texts exactly as typed, empty ones included.
 */
package com.jallano.module.contact.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.jallano.lib.base.ui.theme.WhisperTheme
import com.jallano.lib.base.ui.theme.contactsUserCardName
import com.jallano.lib.base.ui.theme.hint
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.common.ui.InputMoreTextOrClearText
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.utils.debounceClick
import com.jallano.module.contact.R

/**
 * The friend request dialog: a greeting and the remark to give the user. Confirming hands both on
 * to [onClickSure] and closes the dialog through [onDismiss], as a back press or an outside tap
 * does.
 */
@Composable
fun AddFriendDialog(
    show: Boolean,
    onDismiss: () -> Unit,
    onClickSure: (desc: String, remark: String) -> Unit,
) {
    // Returning before the Dialog drops its content from the composition, which is why reopening
    // starts with empty texts.
    if (!show) return
    WhisperTheme {
        // A back press or an outside tap calls onDismiss, and the texts go nowhere.
        Dialog(onDismissRequest = onDismiss) {
            // The texts live while the dialog shows: reopened, it starts empty.
            var desc by remember { mutableStateOf("") }
            var remark by remember { mutableStateOf("") }
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(MaterialTheme.colorScheme.lightBg)
                    .padding(16.dp)
            ) {
                Text(
                    text = stringResource(R.string.contact_add_friend_title),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.contactsUserCardName
                )
                Text(
                    text = stringResource(R.string.contact_add_friend_desc),
                    modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                    style = MaterialTheme.typography.hint
                )
                // The greeting takes up to 50 characters and is at least two lines tall.
                InputMoreTextOrClearText(desc, { desc = it }, stringResource(R.string.contact_add_friend_desc_hint), limitLength = 50, minLines = 2)
                Text(
                    text = stringResource(R.string.contact_add_friend_remark),
                    modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                    style = MaterialTheme.typography.hint
                )
                // The remark is a single line of up to 15 characters.
                InputMoreTextOrClearText(remark, { remark = it }, stringResource(R.string.contact_add_friend_remark_hint), limitLength = 15, singleLine = true)
                TextButton(
                    stringResource(R.string.contact_add_friend_confirm),
                    modifier = Modifier.padding(top = 20.dp).fillMaxWidth(),
                    onClick = debounceClick {
                        // onClickSure gets the texts first. If onDismiss then sets show to false,
                        // the next composition removes the dialog along with the typed text.
                        onClickSure(desc, remark)
                        onDismiss()
                    }
                )
            }
        }
    }
}
