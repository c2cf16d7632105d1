/*
 * Lets the user pick friends as targets for forwarding messages, sending a name card or
 * recommending a friend, and hands the choice back to the caller. The public fields set up the
 * screen, and initData copies the mode into ForwardSelectFriendViewModel, which holds the
 * selection, search query, select-all flag and pending confirmation. ContactsSearchViewModel
 * supplies the contact list and its originalSet. Contact taps, the select-all toggle and search
 * edits all go to the forward view model, and Compose redraws from its state. Every path ends in
 * selectSuccess, which sets the activity result, may fire a router action, and closes the screen.
 */
package com.jallano.module.chat.ui.forward

import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.lifecycleScope
import com.therouter.TheRouter
import com.jallano.lib.base.extension.toArrayList
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.TEXT_BBBBBBBB
import com.jallano.lib.base.ui.theme.btnEnableBg
import com.jallano.lib.base.ui.theme.btnEnableText
import com.jallano.lib.base.ui.theme.btnText
import com.jallano.lib.base.ui.theme.hint
import com.jallano.lib.base.ui.theme.inputBg
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.lightClickText
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.ui.theme.subtitleText
import com.jallano.lib.base.ui.theme.title
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.ui.HeadImage
import com.jallano.lib.common.ui.InputText
import com.jallano.lib.common.ui.SearchComposeCancelDy
import com.jallano.lib.common.ui.contact.ContactsListPage
import com.jallano.lib.common.ui.contact.ContactsSearchViewModel
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.chat.R
import com.jallano.module.chat.model.ForwardDialogInfo
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 消息转发，添加朋友转发员选择
 */
class ForwardSelectFriendActivity : BaseComposeActivity() {
    /**
     * Owns the selection, search text, select-all flag and confirmation state; it is the only view
     * model handed to the base class.
     */
    private val forwardViewModel by viewModels<ForwardSelectFriendViewModel>()
    /**
     * Loads the contact list, and its originalSet is passed as a fresh list to every forward view
     * model call that needs the full contact set.
     */
    private val searchViewModel by viewModels<ContactsSearchViewModel>()

    /**
     * Only matters in selectSuccess: when true, forward types 2 and 3 also trigger a router action
     * after the result is set; other types only return the result.
     */
    @JvmField
    var sendAction: Boolean = false //true 选择完成后执行对应的路由动作

    @JvmField
    var title: String = "" //标题

    /**
     * Picks the confirmation flow (only 3 opens the dialog from the title button), the dialog's
     * summary text and avatar layout, and which router action selectSuccess fires.
     */
    @JvmField
    var forwardType: Int = 0 //转发类型：0 逐条转发，1 合并转发，2 名片，3 推荐好友

    /**
     * Copied into the view model once in initData, and read directly by the title button, the
     * select-all toggle, the contact list and the result extras.
     */
    @JvmField
    var multiSelect: Boolean = false //多选

    /**
     * Supplies the name and avatar shown in the confirmation dialog and is attached to the router
     * action when not null.
     */
    @JvmField
    var nameCardUserInfo: ForwardTargetInfo? = null //名片推荐好友的用户信息

    /**
     * Passed to the view model again on every friend-list load, so the preselection is rebuilt
     * against the contacts that have actually arrived.
     */
    @JvmField
    var originalSelectedList: List<ForwardTargetInfo> = listOf() //原始选中的列表

    /**
     * When zero, the dialog hides both the summary line and the leave-message input.
     */
    @JvmField
    var forwardMessageCount: Int = 0 //转发的消息个数

    /**
     * Mode and type are copied once here, so changing multiSelect or forwardType later does not
     * update the view model's copies.
     */
    override fun initData() {
        forwardViewModel.multiSelect = multiSelect
        forwardViewModel.forwardType = forwardType
        // The first call runs with whatever originalSet holds now, which may still be empty if
        // contacts have not loaded yet.
        forwardViewModel.setOriginalSelectedList(originalSelectedList, searchViewModel.originalSet.toList())
        // Runs in lifecycleScope, so the collection is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            // Each success emission reapplies the original selection with the refreshed contact
            // set; collectLatest would drop an unfinished handler, but this handler has no
            // suspension point.
            searchViewModel.getFriendListSuccess.collectLatest {
                forwardViewModel.setOriginalSelectedList(originalSelectedList, searchViewModel.originalSet.toList())
            }
        }
    }

    override fun getViewModel(): BaseViewModel? {
        return forwardViewModel
    }

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.inputBg
    }

    override fun getTitleText(): String {
        // A blank title, meaning empty or whitespace only, falls back to the fixed default
        // heading.
        return title.ifBlank { "从好友通讯录选择" }
    }

    @Composable
    override fun TitleRightAction() {
        // Single-select mode shows no completion button at all.
        if (!multiSelect) return
        val selectedList = forwardViewModel.selectedList
        // The text is the same in both branches and only the colour changes, e.g. three picks give
        // "完成(3)" in lightPrimary, while none gives "完成(0)" in gray. derivedStateOf recomputes
        // only when the state it reads changes.
        val showState = remember {
            derivedStateOf {
                if (selectedList.isEmpty()) "完成(${selectedList.size})" to TEXT_BBBBBBBB
                else "完成(${selectedList.size})" to lightPrimary
            }
        }
        Box(
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                .debounceClickable {
                    // Taps with nothing selected do nothing, matching the gray label.
                    if (selectedList.isNotEmpty()) {
                        // Wraps the current selection with no leave message set here, so any value
                        // comes from ForwardDialogInfo's defaults.
                        val selectInfo = ForwardDialogInfo(forwardViewModel.selectedList)
                        when (forwardType) {
                            //推荐好友，先弹窗确认
                            3 -> {
                                // Stores the pending info; Content shows ForwardDialog while
                                // forwardDialogInfo is non-null.
                                forwardViewModel.showConfirm( selectInfo)
                            }

                            else -> {
                                // Every other type skips confirmation and finishes at once.
                                selectSuccess(selectInfo)
                            }
                        }
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = showState.value.first,
                color = showState.value.second,
                style = MaterialTheme.typography.primary,
            )
        }
    }

    @Composable
    override fun BoxScope.Content() {
        val selectedList = forwardViewModel.selectedList
        // Non-null means the confirmation dialog is on screen; hideConfirm clears it before
        // selectSuccess on send.
        val forwardDialogInfo = forwardViewModel.forwardDialogInfo
        // Remembers the State object itself, so reading it through the delegate still tracks later
        // changes.
        val selectAll by remember { forwardViewModel.selectAll }
        val selectAllIcon by remember {
            derivedStateOf {
                // Shows the action a tap will perform: when everything is selected it offers
                // "select none", otherwise "select all"; the text below follows the same rule.
                if (selectAll) R.drawable.chat_ic_forward_select_none else R.drawable.chat_ic_forward_select_all
            }
        }
        val selectAllText by remember {
            derivedStateOf {
                if (selectAll) R.string.chat_forward_select_none else R.string.chat_forward_select_all
            }
        }
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // searchQuery is a StateFlow, and this value feeds both the search box and the contact
            // list filter.
            val searchWords by forwardViewModel.searchQuery.collectAsState()
            //搜索
            SearchCompose(searchWords)
            //多选后显示
            if (selectedList.isNotEmpty()) {
                SelectedConversationRow(selectedList)
            }
            //联系人
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .background(MaterialTheme.colorScheme.secondaryBg)
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "好友列表", style = MaterialTheme.typography.hint)
                if (multiSelect) {
                    Row(
                        modifier = Modifier
                            .fillMaxHeight()
                            .clickable {
                                // Toggles against the whole contact list, not just the rows
                                // visible under the current search.
                                forwardViewModel.onClickSelectAll(searchViewModel.originalSet.toList())
                            },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = selectAllIcon),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp)
                        )
                        Text(
                            text = stringResource(id = selectAllText),
                            modifier = Modifier.padding(
                                start = 4.dp,
                                top = 0.dp,
                                end = 0.dp,
                                bottom = 0.dp
                            ),
                            style = MaterialTheme.typography.lightClickText
                        )
                    }
                }
            }

            // Selection state is passed down for display, and row taps go back to clickItem with
            // the full contact set, so the view model decides whether a tap adds, removes or
            // replaces.
            ContactsListPage(
                searchKey = searchWords,
                multiSelect = multiSelect,
                selectedForwardList = selectedList,
                model = searchViewModel,
                onClick = {
                    forwardViewModel.clickItem(it, searchViewModel.originalSet.toList())
                }
            )
        }

        //转发逻辑
        forwardDialogInfo.value?.let { info ->
            ForwardDialog(
                forwardDialogInfo = info,
                onDismiss = { forwardViewModel.hideConfirm() },
                onSend = {
                    forwardViewModel.hideConfirm()
                    selectSuccess(it)
                })
        }
    }

    @Composable
    private fun SearchCompose(searchKey: String) {
        // The box shows the view model's query rather than its own text, so each edit goes through
        // onSearchKey before it appears.
        SearchComposeCancelDy(
            searchKey = searchKey,
            keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Text),
            placeHolderText = stringResource(id = com.jallano.lib.common.R.string.common_search),
            modifier = Modifier
                .background(MaterialTheme.colorScheme.lightBg)
                .padding(16.dp, 0.dp),
            onSearchKeyChange = {
                forwardViewModel.onSearchKey(it)
            }
        )
    }

    @Composable
    private fun SelectedConversationRow(selectedList: List<ForwardTargetInfo>) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .background(MaterialTheme.colorScheme.secondaryBg)
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Keys are target ids, and Compose rejects duplicate keys, so ids must be unique
            // within the selection.
            items(selectedList.size, key = { selectedList[it].id }) {
                selectedList[it].run {
                    Column(
                        modifier = Modifier.fillMaxHeight(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        HeadImage(
                            model = avatar ?: "",
                            modifier = Modifier
                                .size(44.dp)
                        )
                    }
                }
            }
        }
    }


    /**
     * 转发还是推荐的时候弹出的对话框，用以二次确认
     */
    @Composable
    private fun ForwardDialog(
        forwardDialogInfo: ForwardDialogInfo,
        onDismiss: () -> Unit,
        onSend: (ForwardDialogInfo) -> Unit
    ) {
        // Example: type 1 with forwardMessageCount 5 gives "[合并转发]共5条消息". Type 2 names the first
        // target, type 3 names nameCardUserInfo, and unknown types get an empty string.
        val showMessageDesc = forwardMessageCount > 0
        val messagesDesc = when (forwardType) {
            0 -> "[逐条转发]共" + forwardMessageCount + "条消息"
            1 -> "[合并转发]共" + forwardMessageCount + "条消息"
            2 -> "[名片]" + forwardDialogInfo.targetList.getOrNull(0)?.showName
            3 -> "[名片]" + nameCardUserInfo?.showName
            else -> ""
        }
        // Held only while the dialog is composed, so the typed message is lost on cancel or
        // dismiss.
        var leaveMessageContent by remember { mutableStateOf("") }
        Dialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.lightBg, RoundedCornerShape(12.dp))
                    .padding(start = 16.dp, top = 22.dp, end = 16.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "发送给",
                    style = MaterialTheme.typography.title,
                )
                // Type 2 shows only the name card's avatar; every other type lists one avatar per
                // target.
                if (forwardType == 2) {
                    HeadImage(
                        model = nameCardUserInfo?.avatar ?: "",
                        modifier = Modifier.size(44.dp)
                    )
                } else {
                    //选中的好友列表
                    LazyRow(
                        modifier = Modifier
                            .padding(start = 0.dp, top = 26.dp, end = 0.dp, bottom = 0.dp)
                            .fillMaxWidth()
                            .height(44.dp)
                            .padding(horizontal = 6.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // Keyed by target id like the selected row, so ids must be unique here
                        // too.
                        items(
                            forwardDialogInfo.targetList.size,
                            key = { forwardDialogInfo.targetList[it].id }) {
                            forwardDialogInfo.targetList[it].run {
                                Column(
                                    modifier = Modifier.fillMaxHeight(),
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                ) {
                                    HeadImage(
                                        model = avatar ?: "",
                                        modifier = Modifier.size(44.dp)
                                    )
                                }
                            }
                        }
                    }
                }
                //留言
                if (showMessageDesc) {
                    Text(
                        text = messagesDesc,
                        modifier = Modifier.padding(top = 16.dp),
                        color = MaterialTheme.colorScheme.subtitleText,
                        style = MaterialTheme.typography.bodyLarge
                    )
                    InputText(
                        value = leaveMessageContent,
                        onValueChange = {
                            leaveMessageContent = it
                        },
                        hint = "给朋友留言",
                        modifier = Modifier.padding(top = 16.dp),
                        backgroundColor = MaterialTheme.colorScheme.secondaryBg
                    )
                }
                Row(
                    modifier = Modifier
                        .padding(start = 0.dp, top = 20.dp, end = 0.dp, bottom = 0.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    //取消
                    Box(
                        modifier = Modifier
                            .height(48.dp)
                            .weight(1f)
                            .background(MaterialTheme.colorScheme.lightBg, RoundedCornerShape(9.dp))
                            .border(0.5.dp, TEXT_BBBBBBBB, RoundedCornerShape(9.dp))
                            .debounceClickable {
                                // Cancel does the same thing as a back press or outside tap: it
                                // calls onDismiss, which clears the pending info.
                                onDismiss()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "取消",
                            style = MaterialTheme.typography.primary
                        )
                    }
                    //发送
                    Box(
                        modifier = Modifier
                            .height(48.dp)
                            .weight(1f)
                            .background(MaterialTheme.colorScheme.btnEnableBg, RoundedCornerShape(9.dp))
                            .debounceClickable {
                                // Sends a copy carrying the typed leave message; the stored info
                                // is left unchanged.
                                onSend(
                                    forwardDialogInfo.copy(
                                        leaveMessage = leaveMessageContent
                                    )
                                )
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "发送",
                            color = MaterialTheme.colorScheme.btnEnableText,
                            fontSize = 16.sp,
                            style = MaterialTheme.typography.btnText
                        )
                    }
                }
            }
        }
    }


    /**
     * The result carries three extras for the caller to read: selectedList as a parcelable
     * ArrayList, leaveMessage and multiSelect.
     */
    private fun selectSuccess(forwardDialogInfo: ForwardDialogInfo) {
        val intent = Intent()
        intent.putParcelableArrayListExtra(
            "selectedList",
            forwardDialogInfo.targetList.toArrayList()
        )
        intent.putExtra("leaveMessage", forwardDialogInfo.leaveMessage)
        intent.putExtra("multiSelect", multiSelect)
        // The result is set before any routing, so the caller gets it whether or not a router
        // action runs.
        setResult(RESULT_OK, intent)
        // Only types 2 and 3 have router actions; sendAction with type 0 or 1 just returns the
        // result.
        if (sendAction) {
            when (forwardType) {
                2 -> {//名片
                    TheRouter.build("therouter://action/sendNameCard")
                        .apply {
                            // The card user is attached only when present; the leave message is
                            // always added.
                            nameCardUserInfo?.apply { withObject("nameCardUserInfo", this) }
                            withString("leaveMessage", forwardDialogInfo.leaveMessage)
                            // Copies all result extras into the router parameters, so the action
                            // also gets the selected list and mode.
                            fillParams { theRouterParams ->
                                theRouterParams.putAll(intent.extras)
                            }
                        }.action()
                }

                3 -> { //推荐好友
                    TheRouter.build("therouter://action/recommendToFriend")
                        .apply {
                            nameCardUserInfo?.apply {
                                withObject("nameCardUserInfo", this)
                            }
                            withString("leaveMessage", forwardDialogInfo.leaveMessage)
                            fillParams {
                                it.putAll(intent.extras)
                            }
                        }.action()
                }
            }
        }
        // Reached on every path, so the screen always closes after a completed selection.
        finish()
    }


}
