/*
 * Builds the add-contact screen as a Compose activity backed by AddFriendViewModel. initData asks
 * the view model to load the current user. Content then reads that user from the view model's
 * userInfo holder to fill in the ID row and the QR dialog. Taps on the search button and the scan
 * row are passed to the view model. The only local UI state is a remembered flag that controls
 * whether the QR dialog is visible.
 */
package com.jallano.module.contact.ui.friend.add

import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jallano.api.model.UserInfo
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.boldTitle
import com.jallano.lib.base.ui.theme.contactsSanItemBg
import com.jallano.lib.base.ui.theme.contactsText
import com.jallano.lib.base.ui.theme.inputHint
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.SearchButton
import com.jallano.lib.common.ui.UserInfoDialogCompose
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.contact.R

class AddFriendActivity : BaseComposeActivity() {
    /**
     * viewModels() creates this lazily, scoped to the activity, so the same instance survives
     * configuration changes and is shared by every composable in this class.
     */
    private val friendViewModel: AddFriendViewModel by viewModels()

    override fun initData() {
        // Starts loading the user. Until it arrives, userInfo has no value, so Content shows an
        // empty ID and no dialog.
        friendViewModel.getUser()
    }

    /**
     * Gives the base class the same view model instance that this screen drives.
     */
    override fun getViewModel(): BaseViewModel = friendViewModel

    @Composable
    override fun getContainerColor(): Color {
        return super.getContainerColor()
    }

    override fun getTitleText(): String {
        return getString(R.string.contact_add)
    }

    @Composable
    override fun BoxScope.Content() {
        // remember keeps the same holder across recompositions. The current user is still read
        // from its value each time Content composes.
        val state =
            remember { friendViewModel.userInfo }
        val isShowQRDialog = remember {
            mutableStateOf(false)
        }

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SearchButton(text = stringResource(R.string.contact_search_hint)) {
                friendViewModel.toSearchUser()
            }
            // Falls back to an empty string before the user is loaded, so the row still renders
            // but with a blank ID after the label.
            QRButton(id = state.value?.ylId ?: "") {
                isShowQRDialog.value = true
            }
            Spacer(modifier = Modifier.padding(top = 37.dp))
            Scan2Scan()
        }
        // The dialog is composed only once a user exists, and its visibility follows the flag.
        // onClickDisagree clears the flag, which lets QRButton reopen it later.
        state.value?.let { userInfo ->
            UserInfoDialogCompose(userInfo, isShowQRDialog.value,
                onClickDisagree = {
                    isShowQRDialog.value = false
                }
            )
        }
    }

    @Composable
    private fun Scan2Scan() {
        // Modifier order matters here. The outer 12dp horizontal padding is neither tinted nor
        // clickable. The clip and background also cover the inner 20/12dp padding. Because the
        // click modifier comes after that inner padding, only the content area inside it responds
        // to taps.
        Row(
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.contactsSanItemBg)
                .padding(
                    start = 20.dp,
                    top = 12.dp,
                    end = 20.dp,
                    bottom = 12.dp
                )
                .debounceClickable {
                    friendViewModel.toScan()
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(painter = painterResource(id = R.drawable.contact_search_btn),
                contentDescription = "", tint = Color.Unspecified)
            Column(
                modifier = Modifier.padding(start = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "扫一扫",
                    style = MaterialTheme.typography.boldTitle.copy(
                        fontSize = 17.sp
                    )
                )
                Text(
                    text = "扫描好友二维码名片",
                    style = MaterialTheme.typography.contactsText
                )
            }
        }
    }

    @Composable
    private fun QRButton(id: String, showQRDialog: () -> Unit) {
        // Padding comes before clickable, so the 13dp gap above the row does not respond to taps.
        // Only the text and icon area opens the dialog.
        Row(
            modifier = Modifier
                .padding(top = 13.dp)
                .clickable(onClick = showQRDialog),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The contact_my_id string resource is formatted with the ID as its argument.
            Text(
                text = stringResource(R.string.contact_my_id, id),
                style = MaterialTheme.typography.inputHint.copy(
                    fontSize = 14.sp
                )
            )
            Spacer(modifier = Modifier.width(16.dp))
            Icon(
                painter = painterResource(id = R.drawable.contact_qr_icon),
                contentDescription = "", modifier = Modifier.size(16.dp),
                tint = Color.Unspecified
            )
        }
    }

}
