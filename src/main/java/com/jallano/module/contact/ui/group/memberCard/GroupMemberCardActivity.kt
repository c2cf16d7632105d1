/*
 * Shows a profile card for one member of a group, using the FriendInfo that
 * GroupMemberCardViewModel loads. The router injects userId, from and groupId. initData hands them
 * to the view model and starts the load, or closes the screen when there is no userId. Content
 * reads the view model's state holders and draws nothing until the member info arrives. BoxContent
 * then shows either the cancelled card or the friend or non-friend layout, and hosts the dialogs.
 * Taps call view model methods, and dialog visibility comes back through view model state, except
 * for the call type dialog, which is kept locally.
 */
package com.jallano.module.contact.ui.group.memberCard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import com.hjq.toast.Toaster
import com.therouter.TheRouter
import com.therouter.router.Autowired
import com.jallano.api.model.FriendInfo
import com.jallano.api.model.UserAddSource
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.divE4
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.ui.CallTypeSelectDialog
import com.jallano.lib.common.ui.ConfirmDialog
import com.jallano.lib.common.ui.ItemAnnotatedText
import com.jallano.lib.common.ui.Loading
import com.jallano.module.contact.R
import com.jallano.module.contact.compose.AddFriendDialog
import com.jallano.module.contact.compose.AddFriendOSendMessageBtn
import com.jallano.module.contact.compose.SendMessageDelFriendBtn
import com.jallano.module.contact.compose.UserCardGroup
import com.jallano.module.contact.compose.UserCardWithCanceled
import com.jallano.module.contact.compose.UserFriendSendMessageDelFriendBtn
import com.jallano.module.contact.compose.UserSetting
import com.jallano.module.contact.compose.UserSetting1
import com.jallano.module.contact.compose.UserSetting2

class GroupMemberCardActivity : BaseComposeActivity() {

    /**
     * Returns the lazily created view model declared below, the same instance that holds all state
     * for this screen.
     */
    override fun getViewModel(): BaseViewModel {
        return groupMemberCardViewModel
    }

    @Autowired
    @JvmField
    var userId: String? = null

    /**
     * Defaults to UserAddSource.GROUP.source when the caller passes nothing, and reaches the view
     * model only through setMFrom in initData.
     */
    @Autowired
    @JvmField
    var from: Int = UserAddSource.GROUP.source

    /**
     * Defaults to an empty string and is passed to the view model without any check.
     */
    @Autowired
    @JvmField
    var groupId: String = ""

    @Composable
    override fun getContainerColor() = MaterialTheme.colorScheme.lightBg

    private val groupMemberCardViewModel: GroupMemberCardViewModel by viewModels()

    /**
     * The ids must be set on the view model before getMemberInfo runs so the request can use them.
     * A null userId is stored as "" and, like an empty one, ends in finish() with no request made.
     */
    override fun initData() {
        groupMemberCardViewModel.setMFrom(from)
        groupMemberCardViewModel.userId = userId ?: ""
        groupMemberCardViewModel.groupId = groupId
        if (!userId.isNullOrEmpty())
            groupMemberCardViewModel.getMemberInfo()
        else finish()
    }

    /**
     * remember keeps the view model's state objects themselves rather than their values, so
     * reading .value below still recomposes when they change. Because Loading is drawn inside
     * BoxContent, no card, dialog or loading indicator appears until memberInfo is non-null.
     */
    @Composable
    override fun BoxScope.Content() {
        val loading by groupMemberCardViewModel.loading.collectAsState()
        val memberInfo = remember {
            groupMemberCardViewModel.memberInfo
        }
        val mIsShowGroupInfo = remember {
            groupMemberCardViewModel.showGroupInfo
        }
        val showDeleteDialog = remember {
            groupMemberCardViewModel.isShowDeleteDialog
        }
        val showRequestFriendDialog = remember {
            groupMemberCardViewModel.showRequestFriendDialog
        }
        val userInfo = memberInfo.value
        if (userInfo != null) {
            BoxContent(loading, mIsShowGroupInfo.value, showDeleteDialog.value, showRequestFriendDialog.value, userInfo)
        }
    }

    @Composable
    private fun BoxContent(
        loading: Boolean,
        isShowGroupInfo: Boolean,
        showDeleteDialog: Boolean,
        showRequestFriendDialog: Boolean,
        userInfo: FriendInfo,
    ) {
        // The call type dialog's visibility lives only in this composition, unlike the other
        // dialogs, whose flags sit in the view model.
        val mCallTypeDialogVisiable = remember {
            mutableStateOf(false)
        }
        // When the member is cancelled, the column shows only the cancelled card and no action
        // buttons. The dialogs below are still composed.
        val isCanceled = remember(userInfo.canceled) {
            derivedStateOf { userInfo.canceled }
        }
        // Example: selfRole 1 with memberProtect true gives false, so UserCardGroup gets true for
        // its ninth argument and ADDFried hides its button row. With selfRole 2 or 3, or
        // memberProtect false, the result is true.
        val canOperate = remember(userInfo.selfRole, userInfo.memberProtect) {
            derivedStateOf { userInfo.selfRole == 2 || userInfo.selfRole == 3 || !userInfo.memberProtect }
        }
        Column(
            modifier = Modifier.padding(top = 8.dp)
        ) {
            if (isCanceled.value) {
                UserCardWithCanceled()
            } else {
                UserCardGroup(
                    userInfo.avatar,
                    userInfo.displayUserName,
                    userInfo.subDisplayUserName,
                    userInfo.groupNameCard,
                    userInfo.vipLevel,
                    userInfo.bio,
                    userInfo.ylId,
                    "",
                    !canOperate.value,
                    userInfo.isFriend,
                    Modifier.padding(horizontal = 20.dp),
                ) {
                    // Whatever string the card reports is copied to the clipboard, and a toast
                    // confirms it.
                    sysCopy(it)
                }
                // The friend layout offers remark, share, block, message, call and delete. The
                // non-friend layout offers block, remark and add-friend.
                if (userInfo.isFriend) {
                    Friend(userInfo, isShowGroupInfo, {
                        mCallTypeDialogVisiable.value = true
                    }, {
                        groupMemberCardViewModel.toUserCard(it)
                    })
                } else {
                    ADDFried(
                        userInfo.blocked,
                        userInfo.groupSource,
                        userInfo.operator,
                        isShowGroupInfo,
                        !canOperate.value,
                        {
                            // This only raises the view model's request flag. The request itself
                            // is sent from the AddFriendDialog in DialogCompose.
                            groupMemberCardViewModel.showRequestFriendDialog()
                        },
                        {
                        },
                        { groupMemberCardViewModel.toUserCard(it) }
                    )
                }
            }

        }
        // The dialogs are composed after the Column and outside the cancelled branch, so they stay
        // reachable whichever card is shown.
        DialogCompose(userInfo, showRequestFriendDialog, showDeleteDialog, loading)
        // The call type picked in the dialog is passed straight to startCall.
        CallTypeSelectDialog(
            show = mCallTypeDialogVisiable.value,
            onDismiss = {
                mCallTypeDialogVisiable.value = false
            },
            onClickCall = {
                groupMemberCardViewModel.startCall(it)
            })
    }

    /**
     * The add-friend dialog submits its description and remarks to addFriend. The delete confirm
     * dismisses the dialog first and then calls deleteFriend, so the dialog closes whatever the
     * delete does. Loading is composed last in this group.
     */
    @Composable
    private fun DialogCompose(
        userInfo: FriendInfo,
        showRequestFriendDialog: Boolean,
        showDeleteDialog: Boolean,
        loading: Boolean
    ) {
        // Supplies the format argument of the delete confirmation text and is rebuilt when
        // displayName changes.
        val displayName = remember(userInfo.displayName) {
            derivedStateOf { userInfo.displayName }
        }
        AddFriendDialog(showRequestFriendDialog, {
            groupMemberCardViewModel.dismissRequestFriendDialog()
        }) { desc, remarks ->
            groupMemberCardViewModel.addFriend(desc, remarks)
        }

        ConfirmDialog(
            showDeleteDialog,
            stringResource(R.string.contact_delete_friend_tips, displayName.value),
            onClickDisagree = {
                groupMemberCardViewModel.dismissDeleteDialog()
            },
            onClickConfirm = {
                groupMemberCardViewModel.dismissDeleteDialog()
                groupMemberCardViewModel.deleteFriend()
            },
        )
        Loading(visible = loading)
    }

    /**
     * Builds the join-source text from two parts. An operator's nickname becomes a link in the
     * primary colour, and groupSource follows it. Example: nickname "A" and groupSource "B" give
     * "AB" with only "A" clickable. With a null operator, only groupSource is shown.
     */
    @Composable
    private fun Friend(
        userInfo: FriendInfo,
        isShowGroupInfo: Boolean,
        onClickCall: () -> Unit,
        onClickOperator: (String) -> Unit
    ) {

        val groupSource = remember(userInfo.groupSource, userInfo.operator) {
            derivedStateOf {
                buildAnnotatedString {
                    userInfo.operator?.let { operator ->
                        withLink(
                            LinkAnnotation.Clickable(
                                tag = "operator",
                                styles = TextLinkStyles(
                                    style = SpanStyle(
                                        color = lightPrimary,
                                    )
                                ),
                                linkInteractionListener = { link ->
                                    if ((link as LinkAnnotation.Clickable).tag == "operator") {
                                        onClickOperator(operator.userId)
                                    }
                                }
                            )

                        ) {
                            append(operator.nickname)
                        }
                    }
                    append(userInfo.groupSource)
                }
            }
        }

        // The first callback opens remark editing. The trailing callback shares this member as a
        // name card.
        UserSetting1({
            groupMemberCardViewModel.toSetRemark()
        }, {

        }) {
            // The shared card describes the member being viewed, a user and not a group.
            val forwardTargetInfo = ForwardTargetInfo(
                id = userInfo.userId,
                showName = userInfo.nickname,
                avatar = userInfo.avatar,
                isGroup = false
            )
            // Opens the forward-select route with multi-select on, a message count of 1,
            // sendAction true and the member card as nameCardUserInfo.
            TheRouter.build("chat/forwardSelectFriend")
                .withInt("forwardType", 3)
                .withBoolean("multiSelect", true)
                .withInt("forwardMessageCount", 1)
                .withObject("nameCardUserInfo", forwardTargetInfo)
                .withBoolean("sendAction", true)
                .navigation()
        }
        Spacer(Modifier.height(20.dp))
        // The join-source row and its divider appear only when the view model's showGroupInfo is
        // true.
        if (isShowGroupInfo) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.secondaryBg)
            ) {
                ItemAnnotatedText(
                    modifier = Modifier.fillMaxWidth(),
                    "入群方式",
                    hint = groupSource.value,
                ) {
                }
                // Draws a 0.5 dp divider inset 16 dp from the start edge.
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp)
                        .height(0.5.dp)
                        .background(MaterialTheme.colorScheme.divE4)
                )
            }
        }
        // The value reported by UserSetting2 is passed unchanged to blockFriend.
        UserSetting2(userInfo.blocked, { groupMemberCardViewModel.blockFriend(it) })
        // The call button only opens the local call type dialog. The call starts once a type is
        // chosen there.
        UserFriendSendMessageDelFriendBtn(Modifier.padding(top = 20.dp), { groupMemberCardViewModel.toSendMessage() }) { onClickCall() }
        // This only shows the confirmation. Deletion waits for the confirm button in
        // DialogCompose.
        SendMessageDelFriendBtn(Modifier.padding(top = 20.dp)) {
            groupMemberCardViewModel.showDeleteDialog()
        }
    }

    /**
     * Draws the non-friend layout. The block toggle goes to blockFriend and the remark tap to
     * toSetRemark. Taps on the operator go through onClickOperator, and hideSendBtn removes the
     * add and send button row entirely.
     */
    @Composable
    private fun ADDFried(
        blocked: Boolean,
        groupSource: String,
        operator: FriendInfo.OperatorInfo?,
        isShowGroupInfo: Boolean,
        hideSendBtn: Boolean,
        addFriedCallback: () -> Unit,
        sendMessage: () -> Unit,
        onClickOperator: (String) -> Unit
    ) {

        UserSetting(blocked, groupSource, isShowGroupInfo, true, operator, { groupMemberCardViewModel.blockFriend(it) }, {
            groupMemberCardViewModel.toSetRemark()
        }, onClickOperator)
        if (!hideSendBtn)
            AddFriendOSendMessageBtn(addFriedCallback, sendMessage)
    }

    /**
     * Replaces the current primary clip with a plain text clip under the fixed label "label", then
     * shows a toast.
     */
    private fun sysCopy(string: String) {
        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("label", string)
        clipboardManager.setPrimaryClip(clipData)
        Toaster.show("ID复制成功")
    }
}
