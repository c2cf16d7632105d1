/*
 * Runs the screen for choosing where forwarded chat content goes. The user can pick recent
 * conversations, search them, or open friend and group pickers. Router-injected launch options
 * decide whether multi-select is offered or forced and what the confirm dialog describes.
 * Selection state lives in the forward view model, which the title button, list rows and picker
 * results all update. The search view model supplies the conversation lists passed along with each
 * click. A confirmed choice, single tap or "send" in the dialog, ends in selectSuccess, which
 * returns the targets and leave message as the activity result and finishes.
 */
package com.jallano.module.chat.ui.forward

import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.therouter.TheRouter
import com.therouter.router.Autowired
import com.jallano.lib.base.extension.toArrayList
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.base.ui.theme.TEXT_00000000
import com.jallano.lib.base.ui.theme.TEXT_BBBBBBBB
import com.jallano.lib.base.ui.theme.btnEnableBg
import com.jallano.lib.base.ui.theme.btnEnableText
import com.jallano.lib.base.ui.theme.btnText
import com.jallano.lib.base.ui.theme.divE4
import com.jallano.lib.base.ui.theme.hint
import com.jallano.lib.base.ui.theme.inputBg
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.lightClickText
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.ui.theme.subtitleText
import com.jallano.lib.base.ui.theme.title
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.ui.HeadImage
import com.jallano.lib.common.ui.InputText
import com.jallano.lib.common.ui.ItemGo
import com.jallano.lib.common.ui.SearchComposeCancelDy
import com.jallano.lib.common.ui.contact.ConversationListPage
import com.jallano.lib.common.ui.contact.ConversationSearchViewModel
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.chat.R
import com.jallano.module.chat.model.ForwardDialogInfo

/**
 * Picker activity that returns RESULT_OK with "selectedList" and "leaveMessage" extras. Its
 * launcher reads them back under those keys, just as onGetResult reads the child pickers' results.
 */
class ForwardSelectConversationActivity : BaseComposeActivity() {

    /**
     * Owns the selection, selection mode, search query and pending confirm dialog. Most
     * composables below read it.
     */
    private val viewModel: ForwardSelectedConversationViewModel by viewModels()
    /**
     * Read only for its oldList and conversationList, which are passed into the view model's
     * selection methods.
     */
    private val searchViewModel: ConversationSearchViewModel by viewModels()

    // 是否是多选模式
    @Autowired
    @JvmField
    var multiSelect: Boolean = false

    // 是否强制多选
    @Autowired
    @JvmField
    var forceMultiSelect: Boolean = false

    // 转发类型：0 逐条转发，1 合并转发，2/3 名片
    @Autowired
    @JvmField
    var forwardType: Int = 0

    // 转发消息数量
    @Autowired
    @JvmField
    var forwardMessageCount: Int = 0

    /**
     * Shown in the confirm dialog: its showName is the description when forwardType is 3, and its
     * avatar is the single head image when forwardType is 2.
     */
    @Autowired
    @JvmField
    var nameCardUserInfo: ForwardTargetInfo? = null

    /**
     * Both launchers are lateinit and are only assigned in initData. Tapping a picker entry before
     * initData has run would throw on first access.
     */
    private lateinit var selectFriendLauncher: ActivityResultLauncher<Intent>
    private lateinit var selectGroupLauncher: ActivityResultLauncher<Intent>

    /**
     * Both pickers share one result handler, so friend and group results are merged the same way.
     * The forced-multi flag is copied into the view model here because the title button reads it
     * from there, not from the field.
     */
    override fun initData() {
        selectFriendLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onGetResult(result)
        }
        selectGroupLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onGetResult(result)
        }
        viewModel.updateForceMultiSelect(forceMultiSelect)
    }


    /**
     * Non-OK results, such as the user backing out, are ignored, and so is an empty or missing
     * list. For example, a child returning two targets with multiSelect=true only replaces the
     * view model's selection and this screen stays open. One target with multiSelect=false and
     * leaveMessage "hi" finishes this screen at once with that target and message.
     */
    private fun onGetResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            // The typed overload is used on API 34 and above, and the deprecated untyped one below
            // that. A missing extra becomes an empty list.
            val selectedList: List<ForwardTargetInfo> = result.data?.let { data ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    data.getParcelableArrayListExtra("selectedList", ForwardTargetInfo::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    data.getParcelableArrayListExtra<ForwardTargetInfo>("selectedList")
                }
            } ?: emptyList()
            // Absent extras default to an empty message and single-select, so a child that omits
            // them is treated as a direct pick.
            val leaveMessage = result.data?.getStringExtra("leaveMessage") ?: ""
            val multiSelect = result.data?.getBooleanExtra("multiSelect", false) ?: false
            if (selectedList.isNotEmpty()) {
                if (multiSelect) {
                    viewModel.updateSelectedList(selectedList, searchViewModel.oldList)
                } else {
                    selectSuccess(ForwardDialogInfo(selectedList, leaveMessage))
                }
            }
        }

    }

    /**
     * Writes the result under the same keys this activity reads from its own pickers, then
     * finishes. This is the only exit that reports RESULT_OK.
     */
    private fun selectSuccess(forwardDialogInfo: ForwardDialogInfo) {
        val intent = Intent()
        intent.putParcelableArrayListExtra(
            "selectedList",
            forwardDialogInfo.targetList.toArrayList()
        )
        intent.putExtra("leaveMessage", forwardDialogInfo.leaveMessage)
        setResult(RESULT_OK, intent)
        finish()
    }

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.inputBg
    }

    override fun getViewModel(): BaseViewModel = viewModel

    /**
     * Title shown by the base activity.
     */
    override fun getTitleText(): String = "选择聊天"

    /**
     * The early return checks the router-injected field, so the button exists only when the
     * launcher allowed multi-select. After it, the local multiSelect shadows the field and tracks
     * the view model's current mode instead.
     */
    @Composable
    override fun TitleRightAction() {
        if (!multiSelect) return
        // Remembers the view model's State object itself. Reading through the delegate keeps this
        // composable subscribed to later changes.
        val forceMultiSelect by remember { viewModel.forceMultiSelect }
        val multiSelect by remember { viewModel.multiSelect }
        val selectedList = viewModel.selectedList
        // Label and colour per state. With the mode off it shows "多选". In forced mode it shows a
        // send count, greyed when nothing is chosen. In free multi-select with nothing chosen it
        // offers "单选" to go back. Otherwise it shows the send count. For example, free
        // multi-select with three chosen shows "发送(3)" in lightPrimary.
        val textInfo by remember {
            derivedStateOf {
                when {
                    multiSelect.not() -> Pair("多选", TEXT_00000000)
                    forceMultiSelect -> if (selectedList.isNotEmpty()) {
                        Pair("发送(${selectedList.size})", lightPrimary)
                    } else {
                        Pair("发送(${selectedList.size})", TEXT_BBBBBBBB)
                    }

                    selectedList.isEmpty() -> Pair("单选", TEXT_00000000)
                    else -> Pair("发送(${selectedList.size})", lightPrimary)
                }
            }
        }
        // The click branches mirror the label branches, so what the button says is what it does.
        // In forced mode an empty selection does nothing, and free mode can drop back to
        // single-select only while nothing is chosen.
        Box(
            modifier = Modifier
                .padding(end = 16.dp)
                .clickable {
                    if (multiSelect.not()) {
                        viewModel.updateSelectMode(multiSelect = true)
                    } else if (forceMultiSelect) {
                        if (selectedList.isNotEmpty()) viewModel.showConfirm(
                            ForwardDialogInfo(targetList = selectedList)
                        )
                    } else {
                        if (selectedList.isEmpty()) {
                            viewModel.updateSelectMode(multiSelect = false)
                        } else {
                            viewModel.showConfirm(ForwardDialogInfo(targetList = selectedList))
                        }
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = textInfo.first,
                style = MaterialTheme.typography.primary,
                color = textInfo.second
            )
        }
    }

    /**
     * The dialog is drawn over the column, not inside it, and only while the view model holds a
     * pending ForwardDialogInfo. Sending closes it first and then finishes the activity with the
     * info that now carries the typed leave message.
     */
    @Composable
    override fun BoxScope.Content() {
        val selectedList = viewModel.selectedList
        val contentDialogInfo by viewModel.forwardDialogInfo
        Column {
            // The search field and the main page both take this collected value, so the text shown
            // and the list filter cannot drift apart.
            val searchKey by viewModel.searchQuery.collectAsState()
            SearchCompose(searchKey)
            // The avatar strip of chosen targets appears only once at least one is selected.
            if (selectedList.isNotEmpty()) {
                SelectedConversationRow(selectedList)
            }
            ForwardMainPage(searchKey)

        }
        contentDialogInfo?.let { info ->
            ForwardDialog(info,
                onDismiss = { viewModel.hideConfirm() },
                onSend = {
                    viewModel.hideConfirm()
                    selectSuccess(it)
                })
        }
    }

    /**
     * Confirm dialog for a chosen set of targets. The leave-message text is local remembered
     * state, so it starts empty each time the dialog enters composition. It reaches the caller
     * only through the copy made on send.
     */
    @Composable
    private fun ForwardDialog(
        forwardDialogInfo: ForwardDialogInfo,
        onDismiss: () -> Unit,
        onSend: (ForwardDialogInfo) -> Unit
    ) {
        // With a zero count, neither the description nor the leave-message input is shown, so the
        // message sent back stays empty.
        val showMessageDesc = forwardMessageCount > 0
        // For example, forwardType 1 with five messages gives "[合并转发]共5条消息". Unlisted types give
        // an empty description.
        val messagesDesc = when (forwardType) {
            0 -> "[逐条转发]共${forwardMessageCount}条消息"
            1 -> "[合并转发]共${forwardMessageCount}条消息"

            // getOrNull keeps an empty target list from throwing here.
            2 -> "[名片]${forwardDialogInfo.targetList.getOrNull(0)?.showName}"
            3 -> "[名片]${nameCardUserInfo?.showName}"
            else -> ""
        }
        var leaveMessageContent by remember {
            mutableStateOf("")
        }
        Dialog(
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true
            ),
            onDismissRequest = onDismiss
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = MaterialTheme.colorScheme.lightBg, shape = RoundedCornerShape(12.dp))
                    .padding(
                        start = 16.dp,
                        top = 22.dp,
                        end = 16.dp,
                        bottom = 16.dp
                    )
            ) {
                Text(
                    text = "发送给",
                    style = MaterialTheme.typography.title
                )
                // Type 2 shows one avatar from the injected card user. Every other type lists all
                // targets, keyed by id. Ids must be unique within the list, since lazy layouts
                // reject duplicate keys.
                if (forwardType == 2) {
                    HeadImage(
                        model = nameCardUserInfo?.avatar ?: "",
                        modifier = Modifier.size(44.dp)
                    )
                } else {
                    LazyRow(
                        modifier = Modifier
                            .padding(top = 26.dp)
                            .fillMaxWidth()
                            .height(44.dp)
                            .padding(horizontal = 6.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        items(forwardDialogInfo.targetList, {
                            it.id
                        }) {
                            HeadImage(model = it.avatar ?: "", modifier = Modifier.size(40.dp))
                        }
                    }
                }
                // The description and the input are shown or hidden together under the same count
                // check.
                if (showMessageDesc) {
                    Text(
                        text = messagesDesc,
                        modifier = Modifier.padding(top = 16.dp),
                        style = MaterialTheme.typography.bodyLarge,
                        color = MaterialTheme.colorScheme.subtitleText
                    )
                    InputText(
                        value = leaveMessageContent,
                        onValueChange = {
                            leaveMessageContent = it
                        },
                        hint = "给朋友留言",
                        modifier = Modifier.padding(top = 16.dp),
                        backgroundColor = MaterialTheme.colorScheme.secondaryBg,
                    )
                }
                Row(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Cancel uses the same callback as back press and outside tap, so all three
                    // dismissals behave the same.
                    Box(
                        modifier = Modifier
                            .height(48.dp)
                            .weight(1f)
                            .background(MaterialTheme.colorScheme.lightBg, RoundedCornerShape(9.dp))
                            .border(
                                0.5f.dp,
                                TEXT_BBBBBBBB,
                                RoundedCornerShape(9.dp)
                            )
                            .debounceClickable(onClick = onDismiss),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "取消",
                            style = MaterialTheme.typography.primary
                        )
                    }
                    // The debounced click keeps a quick double tap from sending twice. The leave
                    // message is attached only at this moment through copy, so the view model's
                    // stored info never holds it.
                    Box(
                        modifier = Modifier
                            .height(48.dp)
                            .weight(1f)
                            .background(
                                MaterialTheme.colorScheme.btnEnableBg,
                                RoundedCornerShape(9.dp)
                            )
                            .debounceClickable(onClick = {
                                onSend(
                                    forwardDialogInfo.copy(
                                        leaveMessage = leaveMessageContent
                                    )
                                )
                            }),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "发送",
                            style = MaterialTheme.typography.btnText,
                            color = MaterialTheme.colorScheme.btnEnableText,
                            fontSize = 16.sp
                        )
                    }
                }
            }

        }
    }

    /**
     * While a search key is present, only matching conversations are listed. Otherwise it shows
     * the two picker entries, a "recent" header and the full conversation list. Both lists route
     * taps through clickItem with the search view model's oldList.
     */
    @Composable
    private fun ForwardMainPage(searchKey: String) {
        val multiSelect by remember { viewModel.multiSelect }
        val selectAll by remember { viewModel.selectAll }
        // When everything is already selected, the icon and text flip to offer clearing the
        // selection.
        val imageRes by remember {
            derivedStateOf {
                if (selectAll) R.drawable.chat_ic_forward_select_none
                else R.drawable.chat_ic_forward_select_all
            }
        }
        val selectAllText by remember {
            derivedStateOf {
                if (selectAll) R.string.chat_forward_select_none
                else R.string.chat_forward_select_all
            }
        }
        Column {
            // The search list and the recent list get the same mode, selection and click handler,
            // so a tap behaves the same in both.
            if (searchKey.isNotEmpty()) {
                ConversationListPage(
                    searchKey = searchKey,
                    multiSelect = multiSelect,
                    selectedList = viewModel.selectedList,
                    onClick = { item ->
                        viewModel.clickItem(item, searchViewModel.oldList)
                    })
            } else {
                // The current mode, forward type, message count and selection are sent along so
                // the friend picker can start from what is already chosen. Its answer comes back
                // through onGetResult. The mode is read from the view model at click time, not
                // from the injected field.
                ItemGo(
                    modifier = Modifier
                        .height(64.dp)
                        .background(MaterialTheme.colorScheme.secondaryBg)
                        .fillMaxWidth(),
                    itemKey = "从好友通讯录选择",
                    onClick = {
                        selectFriendLauncher.launch(
                            TheRouter.build("chat/forwardSelectFriend")
                                .withBoolean("multiSelect", viewModel.multiSelect.value)
                                .withInt("forwardType", forwardType)
                                .withInt("forwardMessageCount", forwardMessageCount)
                                .withObject(
                                    "selectedList",
                                    viewModel.selectedList.toArrayList()
                                )
                                .createIntent(this@ForwardSelectConversationActivity)
                        )
                    })
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp)
                        .height(0.5f.dp)
                        .background(MaterialTheme.colorScheme.divE4)
                )
                // Same hand-off as the friend entry, sent to the group picker route. Its result is
                // merged by the same handler.
                ItemGo(
                    modifier = Modifier
                        .height(64.dp)
                        .background(MaterialTheme.colorScheme.secondaryBg)
                        .fillMaxWidth(),
                    itemKey = "从群聊列表中选择",
                    onClick = {
                        selectGroupLauncher.launch(
                            TheRouter.build("chat/forwardSelectGroup")
                                .withBoolean("multiSelect", viewModel.multiSelect.value)
                                .withInt("forwardType", forwardType)
                                .withInt("forwardMessageCount", forwardMessageCount)
                                .withObject(
                                    "selectedList",
                                    viewModel.selectedList.toArrayList()
                                )
                                .createIntent(this@ForwardSelectConversationActivity)
                        )
                    })
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dp)
                        .background(MaterialTheme.colorScheme.inputBg)
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .background(MaterialTheme.colorScheme.secondaryBg)
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = "最近的会话",
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.hint
                    )
                    // Select-all is offered only in multi-select mode. It passes the full
                    // conversation list from the search view model, not just the rows on screen.
                    if (multiSelect) Row(
                        modifier = Modifier
                            .fillMaxHeight()
                            .clickable {
                                viewModel.onClickSelectAll(searchViewModel.conversationList)
                            },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Image(
                            painter = painterResource(imageRes), contentDescription = null,
                            modifier = Modifier.size(16.dp)
                        )
                        Text(
                            text = stringResource(selectAllText),
                            modifier = Modifier.padding(start = 4.dp),
                            style = MaterialTheme.typography.lightClickText
                        )
                    }
                }
                ConversationListPage(
                    searchKey = "",
                    multiSelect = multiSelect,
                    selectedList = viewModel.selectedList,
                    onClick = { item ->
                        viewModel.clickItem(item, searchViewModel.oldList)
                    })
            }
        }
    }

    /**
     * Each keystroke goes to the view model, and the shown key comes back through its searchQuery
     * flow. The field is therefore driven entirely by view-model state.
     */
    @Composable
    private fun SearchCompose(searchKey: String) {
        SearchComposeCancelDy(
            searchKey = searchKey,
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Text
            ),
            placeHolderText = stringResource(id = com.jallano.lib.common.R.string.common_search),
            modifier = Modifier
                .background(color = MaterialTheme.colorScheme.lightBg)
                .padding(horizontal = 16.dp),
            onSearchKeyChange = {
                viewModel.onSearchKey(it)
            }
        )
    }

    /**
     * Shows the chosen targets' avatars in selection order, keyed by id, so each id must appear
     * only once. A missing avatar is passed as an empty model.
     */
    @Composable
    private fun SelectedConversationRow(selectedList: List<ForwardTargetInfo>) {

        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .background(MaterialTheme.colorScheme.secondaryBg)
                .padding(start = 16.dp, top = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            items(selectedList, {
                it.id
            }) {
                HeadImage(model = it.avatar ?: "", false)
            }
        }
    }
}
