/*
 * Shows one user's profile card and, based on the loaded friend info, either the actions for an
 * existing friend or the controls for adding them. initData checks the user id, copies the
 * activity's parameters into UserCardFriendViewModel and starts the fetch. Content then reads the
 * loading flag, the friend info and the dialog flags from that view model and passes plain values
 * down to BoxContent. Nearly every tap is forwarded to a view model method, which also owns the
 * add-friend and delete-friend dialog flags. Only the call-type dialog keeps its visibility in
 * local Compose state.
 */
package com.jallano.module.contact.ui.friend.friendCard

import android.content.ClipData
import android.content.ClipboardManager
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.hjq.toast.Toaster
import com.therouter.TheRouter
import com.jallano.api.model.FriendInfo
import com.jallano.api.model.UserAddSource
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.divE4
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.ui.CallTypeSelectDialog
import com.jallano.lib.common.ui.ConfirmDialog
import com.jallano.lib.common.ui.ItemGo
import com.jallano.lib.common.ui.ItemText
import com.jallano.lib.common.ui.ItemTextGo
import com.jallano.lib.common.ui.Loading
import com.jallano.module.contact.R
import com.jallano.module.contact.compose.AddFriendDialog
import com.jallano.module.contact.compose.AddFriendOSendMessageBtn
import com.jallano.module.contact.compose.SendMessageDelFriendBtn
import com.jallano.module.contact.compose.UserCard
import com.jallano.module.contact.compose.UserCardWithCanceled
import com.jallano.module.contact.compose.UserFriendSendMessageDelFriendBtn
import com.jallano.module.contact.compose.UserSetting
import com.jallano.module.contact.compose.UserSetting1
import com.jallano.module.contact.compose.UserSetting2
import kotlin.text.isBlank

class UserCardFriendActivity : BaseComposeActivity() {
    /**
     * Scoped to this activity by viewModels(), so it survives configuration changes. It is also
     * returned from getViewModel, which lets the base activity work with the same instance.
     */
    private val friendViewModel: UserCardFriendViewModel by viewModels()

    /**
     * Must be set before initData runs. A blank value closes the activity without any fetch.
     */
    @JvmField
    var userId: String = ""

    /**
     * Copied into the view model's mFrom in initData. It defaults to the source value of
     * UserAddSource.ID.
     */
    @JvmField
    var from = UserAddSource.ID.source

    /**
     * Only read by ADDFried, where it is passed on to UserSetting for users who are not friends.
     */
    @JvmField
    var showFrom: Boolean = false

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    override fun initData() {
        // Guard clause: with no id there is nothing to load, so the activity finishes and returns
        // before the view model is touched.
        if (userId.isBlank()) {
            finish()
            return
        }
        // Both mFrom and userId are assigned before getFriendInfo, so the request sees this
        // activity's values and not the view model's defaults.
        friendViewModel.run {
            mFrom = this@UserCardFriendActivity.from
            userId = this@UserCardFriendActivity.userId
            getFriendInfo()
        }
    }

    @Composable
    override fun BoxScope.Content() {
        // collectAsState subscribes to the view model's loading flow, so a new value recomposes
        // this function.
        val loading = friendViewModel.loading.collectAsState().value
        // remember only stores the holder objects. Reading .value below is what subscribes Content
        // to their changes.
        val friendInfoState = remember {
            friendViewModel.friendInfo
        }
        val isShowDeleteDialog = remember {
            friendViewModel.isShowDeleteDialog
        }
        val showRequestFriendDialog = remember {
            friendViewModel.showRequestFriendDialog
        }
        // Until the friend info arrives, nothing is drawn. That includes the Loading overlay,
        // because it lives inside DialogCompose under BoxContent.
        val info = friendInfoState.value ?: return
        val isShowDeleteDialogValue = isShowDeleteDialog.value
        val showRequestFriendDialogValue = showRequestFriendDialog.value
        BoxContent(
            loading,
            isShowDeleteDialogValue,
            showRequestFriendDialogValue,
            info
        )
    }

    override fun getViewModel(): BaseViewModel {
        return friendViewModel
    }

    @Composable
    private fun BoxContent(
        loading: Boolean,
        showDeleteFriendDialog: Boolean,
        showRequestDialog: Boolean,
        friendInfo: FriendInfo
    ) {
        // Kept local rather than in the view model, so this flag is lost if the activity is
        // recreated.
        val showCallTypeDialog = remember {
            mutableStateOf(false)
        }
        // Keyed on friendInfo.canceled, so the derived state is rebuilt whenever that flag changes
        // between recompositions.
        val canceled = remember(friendInfo.canceled) {
            derivedStateOf {
                friendInfo.canceled
            }
        }

        Column(
            modifier = Modifier.padding(top = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // A canceled user gets only the placeholder card: no friend actions and no add-friend
            // controls are shown.
            if (canceled.value) {
                UserCardWithCanceled()
            } else {
                // luckyNumber is always passed as an empty string here. The copy callback goes to
                // sysCopy, which puts the given text on the clipboard.
                UserCard(
                    friendInfo.avatar,
                    friendInfo.displayUserName,
                    friendInfo.subDisplayUserName,
                    friendInfo.vipLevel,
                    friendInfo.bio,
                    friendInfo.ylId,
                    luckyNumber = "",
                    Modifier.padding(horizontal = 20.dp),
                    copy = { sysCopy(it) }
                )

                // isFriend picks the branch: friends get settings, info rows and the call, message
                // and delete buttons. Everyone else gets the block toggle and the add-friend
                // button.
                if (friendInfo.isFriend) {
                    Friend(
                        friendInfo,
                        {
                            showCallTypeDialog.value = true
                        }
                    )
                } else {
                    ADDFried(
                        friendInfo.blocked,
                        friendInfo.source,
                        addFriedCallback = {
                            friendViewModel.showRequestFriendDialog()
                        },
                        sendMessage = {
                        }
                    )
                }
            }

        }

        // Placed after the Column so the dialogs and the loading overlay are composed on top of
        // the card content.
        DialogCompose(friendInfo, showRequestDialog, showDeleteFriendDialog, loading)
        // Picking a call type passes the choice to startCall. Dismissing only clears the local
        // flag.
        CallTypeSelectDialog(
            showCallTypeDialog.value,
            {
                showCallTypeDialog.value = false
            },
            {
                friendViewModel.startCall(it)
            }
        )
    }

    @Composable
    private fun DialogCompose(
        friendInfo: FriendInfo,
        showRequestDialog: Boolean,
        showDeleteFriendDialog: Boolean,
        loading: Boolean
    ) {
        // Keyed on displayName, so the delete prompt follows a renamed friend.
        val displayName = remember(friendInfo.displayName) {
            derivedStateOf {
                friendInfo.displayName
            }
        }
        // Whether the dialog shows comes from the view model's flag. Dismissing and confirming
        // both go back through the view model, so that flag is the single source of truth.
        AddFriendDialog(
            show = showRequestDialog,
            onDismiss = {
                friendViewModel.dismissRequestFriendDialog()
            },
            onClickSure = { desc, remark ->
                friendViewModel.addFriend(desc, remark)
            }
        )

        // Confirming first hides the dialog and then calls deleteFriend. The prompt is therefore
        // closed before the delete request starts.
        ConfirmDialog(
            show = showDeleteFriendDialog,
            tips = stringResource(
                R.string.contact_delete_friend_tips,
                displayName.value
            ),
            onClickDisagree = {
                friendViewModel.dismissDeleteDialog()
            },
            onClickConfirm = {
                friendViewModel.dismissDeleteDialog()
                friendViewModel.deleteFriend()
            }
        )

        Loading(visible = loading)
    }

    @Composable
    private fun Friend(friendInfo: FriendInfo, onClickCall: () -> Unit) {


        // The first callback opens remark editing. The third one forwards this user as a name
        // card.
        UserSetting1(
            {
                friendViewModel.toSetRemark()
            },
            {
            },
            {
                // Forward this user's name card to selected chats
                val userInfo = ForwardTargetInfo(
                    friendInfo.userId,
                    friendInfo.nickname,
                    friendInfo.avatar,
                    isGroup = false
                )
                // Opens the forward-target picker by route path. It sends forwardType 3, allows
                // multiple selection, counts one message, carries the card payload and sets
                // sendAction to true.
                TheRouter.build("chat/forwardSelectFriend")
                    .withInt("forwardType", 3)
                    .withBoolean("multiSelect", true)
                    .withInt("forwardMessageCount", 1)
                    .withObject("nameCardUserInfo", userInfo)
                    .withBoolean("sendAction", true)
                    .navigation()
            }
        )
        Column(
            modifier = Modifier
                .padding(top = 20.dp)
                .fillMaxWidth()
                .background(
                    MaterialTheme.colorScheme.secondaryBg
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Shows friendInfo.source as the row value. Its click handler does nothing.
            ItemText(
                modifier = Modifier.fillMaxWidth(),
                "好友来源",
                friendInfo.source,
                {
                }
            )
            // Hairline divider that is inset 16dp from the start and drawn in the divE4 theme
            // color.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp)
                    .height(0.5.dp)
                    .background(MaterialTheme.colorScheme.divE4)
            )

            // The common group count is drawn with a unit suffix, for example 3 becomes "3个".
            // Tapping the row goes to toCommonGroup.
            ItemTextGo(
                modifier = Modifier.fillMaxWidth(),
                "和TA的共同群聊",
                "${friendInfo.commonGroupCount}个",
                onClick = {
                    friendViewModel.toCommonGroup()
                }
            )
        }

        Column(
            modifier = Modifier
                .padding(top = 20.dp)
                .fillMaxWidth()
                .background(
                    MaterialTheme.colorScheme.secondaryBg
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ItemGo(
                modifier = Modifier.fillMaxWidth(),
                "举报",
                {
                    friendViewModel.toReport()
                }
            )
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp)
                    .height(0.5.dp)
                    .background(MaterialTheme.colorScheme.divE4)
            )
        }
        // The current blocked state is passed in, and each toggle is handed to blockFriend with
        // the new value.
        UserSetting2(
            friendInfo.blocked,
            {
                friendViewModel.blockFriend(it)
            },
            modifier = Modifier
        )

        // The first callback sends a message through the view model. The second calls onClickCall,
        // which in BoxContent opens the call-type dialog.
        UserFriendSendMessageDelFriendBtn(
            modifier = Modifier.padding(top = 20.dp),
            {
                friendViewModel.toSendMessage()
            },
            {
                onClickCall()
            }
        )

        // This only asks the view model to show the confirmation dialog. The actual deletion
        // happens in DialogCompose's confirm handler.
        SendMessageDelFriendBtn(modifier = Modifier.padding(top = 20.dp)) {
            friendViewModel.showDeleteDialog()
        }
    }

    @Composable
    private fun ADDFried(
        blocked: Boolean,
        source: String,
        addFriedCallback: () -> Unit,
        sendMessage: () -> Unit
    ) {

        // Arguments go in this order: block state, source, the activity's showFrom, false and
        // null. After those come the block-toggle, remark and empty callbacks.
        UserSetting(
            checked = blocked,
            source,
            showFrom,
            false,
            null,
            {
                friendViewModel.blockFriend(it)
            },
            {
                friendViewModel.toSetRemark()
            },
            {
            }
        )

        // addFriedCallback raises the view model's request dialog. It does not send the request
        // directly.
        AddFriendOSendMessageBtn(addFriedCallback, sendMessage)
    }

    /**
     * Uses the system clipboard service and sets a plain-text clip labelled "label". A toast then
     * confirms the copy.
     */
    private fun sysCopy(text: String) {
        val cmb: ClipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText("label", text))
        Toaster.show("ID复制成功")
    }


    override fun onDestroy() {
        // Called before super.onDestroy, so the view model runs its exit logic while the activity
        // has not finished tearing down.
        friendViewModel.onExit()
        super.onDestroy()
    }
}
