/*
 * Lets the user pick one or more group chats as forward targets and hands them back to the calling
 * screen as an activity result. The public fields are read by initData and by the composables.
 * ForwardSelectGroupViewModel holds the selection, search query, select-all flag and pending
 * confirm-dialog data. GroupSearchViewModel supplies the group list and its originalSet, and that
 * set is passed with every selection change. In single-select mode the dialog appears whenever
 * viewModel.forwardDialogInfo holds a value. Both the title-bar done button and the dialog's send
 * button end in selectSuccess, which returns the result and closes the screen.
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
import com.jallano.lib.base.extension.toArrayList
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.base.ui.theme.TEXT_BBBBBBBB
import com.jallano.lib.base.ui.theme.btnEnableBg
import com.jallano.lib.base.ui.theme.btnEnableText
import com.jallano.lib.base.ui.theme.btnText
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
import com.jallano.lib.common.ui.SearchComposeCancelDy
import com.jallano.lib.common.ui.contact.GroupSearchPage
import com.jallano.lib.common.ui.contact.GroupSearchViewModel
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.chat.R
import com.jallano.module.chat.model.ForwardDialogInfo
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ForwardSelectGroupActivity : BaseComposeActivity() {
    @Composable
    override fun getContainerColor(): Color = MaterialTheme.colorScheme.inputBg
    /**
     * Chooses the summary line in ForwardDialog. Values 0 and 1 give message-count texts, 2 names
     * the first target, and 3 names nameCardUserInfo. Any other value gives an empty line. Value 2
     * also swaps the target row for a single avatar.
     */
    var forwardType: Int = 0
    /**
     * The dialog shows its summary line and leave-message input only when this is above zero. With
     * 0 the returned leaveMessage stays the empty string typed by nobody.
     */
    var forwardMessageCount: Int = 0
    /**
     * Nullable. Type 3 uses its showName and type 2 uses its avatar. When it is null the avatar
     * gets an empty string.
     */
    var nameCardUserInfo: ForwardTargetInfo? = null
    /**
     * Copied into the view model once in initData. The composables and selectSuccess also read
     * this field directly.
     */
    var multiSelect: Boolean = false
    var originalSelectedList: List<ForwardTargetInfo> = listOf()
    /**
     * Both view models are activity-scoped and created lazily on first access, so initData and
     * Content share the same instances.
     */
    internal val viewModel: ForwardSelectGroupViewModel by viewModels()
    internal val searchViewModel: GroupSearchViewModel by viewModels()
    override fun getViewModel(): BaseViewModel = viewModel

    override fun initData() {
        viewModel.multiSelect = multiSelect
        // Hands over the caller's pre-selected targets together with a snapshot of originalSet as
        // it stands at this moment.
        viewModel.setOriginalSelectedList(
            originalSelectedList,
            searchViewModel.originalSet.toList()
        )
        // On every success emission of the group list, checkSelectAllInitially is run again so the
        // select-all state follows the loaded data. collectLatest drops a running handler when a
        // newer emission arrives. lifecycleScope stops the collection when the activity is
        // destroyed.
        lifecycleScope.launch {
            searchViewModel.getGroupListSuccess.collectLatest {
                checkSelectAllInitially()
            }
        }
    }

    override fun getTitleText(): String {
        return "从群聊列表中选择"
    }

    @Composable
    override fun TitleRightAction() {
        // The done button exists only in multi-select mode; single-select goes through the confirm
        // dialog instead.
        if (multiSelect) {
            val selectedList = viewModel.selectedList
            // Recomputed only when the state it reads changes. With 0 selected it shows "完成(0)" in
            // TEXT_BBBBBBBB, and with 3 selected it shows "完成(3)" in lightPrimary. Only the colour
            // differs.
            val finish by remember {
                derivedStateOf {
                    if (selectedList.isEmpty()) {
                        Pair("完成(${selectedList.size})", TEXT_BBBBBBBB)
                    } else {
                        Pair("完成(${selectedList.size})", lightPrimary)
                    }
                }
            }
            Box(
                modifier = Modifier
                    .padding(end = 16.dp)
                    .debounceClickable {
                        // A tap with an empty selection does nothing. Otherwise the selection is
                        // returned at once, with no confirm dialog and no leave message typed.
                        if (selectedList.isNotEmpty()) {
                            selectSuccess(
                                ForwardDialogInfo(
                                    viewModel.selectedList
                                )
                            )
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = finish.first,
                    color = finish.second,
                    style = MaterialTheme.typography.primary
                )
            }
        }
    }

    @Composable
    override fun BoxScope.Content() {
        val selectedList = viewModel.selectedList
        val forwardDialogInfo by viewModel.forwardDialogInfo
        // remember keeps the same state object across recompositions, and the delegate reads its
        // current value.
        val selectAll by remember { viewModel.selectAll }
        // The icon and label show the opposite action. When everything is selected they offer
        // "select none", otherwise "select all".
        val selected by remember {
            derivedStateOf {
                if (selectAll) R.drawable.chat_ic_forward_select_none else R.drawable.chat_ic_forward_select_all
            }
        }
        val selectText by remember {
            derivedStateOf {
                if (selectAll) R.string.chat_forward_select_none else R.string.chat_forward_select_all
            }
        }
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // The one query value drives both the search box text and the GroupSearchPage filter,
            // so the two stay in step.
            val searchQuery by viewModel.searchQuery.collectAsState()
            SearchCompose(searchQuery)
            // The strip of chosen targets only takes space once something is selected.
            if (selectedList.isNotEmpty()) {
                SelectedConversationRow(selectedList)
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .background(MaterialTheme.colorScheme.secondaryBg)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "群聊列表",
                    style = MaterialTheme.typography.hint,
                )
                if (multiSelect) {
                    Row(modifier = Modifier.fillMaxHeight().clickable {
                        // The view model decides select-all or clear against the current snapshot
                        // of originalSet.
                        viewModel.onClickSelectAll(searchViewModel.originalSet.toList())
                    }, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        Image(
                            painter = painterResource(selected),
                            null,
                            modifier = Modifier.size(16.dp)
                        )
                        Text(
                            text = stringResource(selectText),
                            modifier = Modifier.padding(start = 4.dp),
                            style = MaterialTheme.typography.lightClickText
                        )
                    }
                }
            }
            GroupSearchPage(
                searchQuery,
                multiSelect,
                selectedList,
                searchViewModel
            ) {
                // Every row tap is passed on with the same originalSet snapshot, so selection
                // logic sees the full list even while a search filters it.
                viewModel.clickItem(it, searchViewModel.originalSet.toList())
            }
        }
        // The dialog is composed over the page while the info is non-null. Both dismiss and send
        // clear it first, so it cannot show again after send starts finishing the activity.
        forwardDialogInfo?.let { info ->
            ForwardDialog(info, onDismiss = {
                viewModel.hideConfirm()
            }, onSend = {
                viewModel.hideConfirm()
                selectSuccess(it)
            })
        }
    }

    @Composable
    private fun SearchCompose(searchKey: String) {
        SearchComposeCancelDy(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.lightBg)
                .padding(horizontal = 16.dp),
            searchKey = searchKey,
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Text
            ),
            placeHolderText = stringResource(com.jallano.lib.common.R.string.common_search),
            onSearchKeyChange = {
                viewModel.onSearchKey(it)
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
                .padding(start = 16.dp, top = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Items are keyed by id, so ids in selectedList must be unique; Compose lazy lists
            // reject duplicate keys.
            items(selectedList.size, key = { selectedList[it].id }) {
                // The helper returns a function that is invoked here with the item scope and the
                // index.
                ForwardSelectedConversationItemContent(selectedList)(this, it)
            }
        }
    }

    @Composable
    private fun ForwardDialog(
        forwardDialogInfo: ForwardDialogInfo,
        onDismiss: () -> Unit,
        onSend: (
            ForwardDialogInfo
        ) -> Unit
    ) {
        // Also gates the leave-message input, not just the description text.
        val showMessageDesc = forwardMessageCount>0
        val messagesDesc =
            when (forwardType) {
                0 -> {
                    "[逐条转发]共${forwardMessageCount}条消息"
                }

                1 -> {
                    "[合并转发]共${forwardMessageCount}条消息"
                }

                2 -> {
                    "[名片]${forwardDialogInfo.targetList.getOrNull(0)?.showName}"
                }

                3 -> {
                    "[名片]${nameCardUserInfo?.showName}"
                }

                else -> ""
            }
        // Typed text survives recomposition. It lives only while the dialog is composed, so each
        // new dialog starts empty.
        var leaveMessageContent: String by remember {
            mutableStateOf("")
        }
        Dialog(
            onDismissRequest = onDismiss, properties = DialogProperties(
                dismissOnBackPress = true, // 可以设置为 true 如果需要返回键关闭对话框
                dismissOnClickOutside = true // 可以设置为 true 如果需要点击外部关闭对话框
            )
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.lightBg, shape = RoundedCornerShape(12.dp))
                    .padding(start = 16.dp, top = 22.dp, end = 16.dp, bottom = 16.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                Text(text = "发送给", style = MaterialTheme.typography.title)
                // 第二行平铺已选会话
                if (forwardType != 2) {
                    LazyRow(
                        modifier = Modifier.padding(top = 26.dp).fillMaxWidth().height(44.dp).padding(horizontal = 6.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        items(forwardDialogInfo.targetList.size, key = { forwardDialogInfo.targetList[it].id }) {
                            ForwardDialogItemContent(forwardDialogInfo.targetList)(this, it)
                        }
                    }
                } else {
                    HeadImage(
                        nameCardUserInfo?.avatar ?: "",
                        modifier = Modifier.size(44.dp)
                    )
                }
                // 第三行给朋友留言
                if (showMessageDesc) {
                    Text(text = messagesDesc, modifier = Modifier.padding(top = 16.dp), style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.subtitleText)
                    InputText(leaveMessageContent, {
                        leaveMessageContent = it
                    }, "给朋友留言", Modifier.padding(top = 16.dp), backgroundColor = MaterialTheme.colorScheme.secondaryBg)
                }
                // 第四行 取消和发送
                Row(modifier = Modifier.padding(top = 20.dp).fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        modifier = Modifier
                            .height(48.dp)
                            .weight(1f)
                            .background(MaterialTheme.colorScheme.lightBg, shape = RoundedCornerShape(9.dp))
                            .border(width = 0.5.dp, color = TEXT_BBBBBBBB, shape = RoundedCornerShape(9.dp))
                            .debounceClickable {
                                onDismiss()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "取消",
                            style = MaterialTheme.typography.primary
                        )
                    }
                    Box(
                        modifier = Modifier
                            .height(48.dp)
                            .weight(1f)
                            .background(MaterialTheme.colorScheme.btnEnableBg, shape = RoundedCornerShape(9.dp))
                            .debounceClickable {
                                // copy keeps targetList and only replaces leaveMessage with what
                                // was typed. This is the only path that returns a leave message.
                                onSend(forwardDialogInfo.copy(leaveMessage = leaveMessageContent))
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "发送",
                            style = MaterialTheme.typography.btnText,
                            fontSize = 16.sp,
                            color = MaterialTheme.colorScheme.btnEnableText
                        )
                    }
                }
            }
        }
    }

    private fun selectSuccess(forwardDialogInfo: ForwardDialogInfo) {
        val intent = Intent()
        // The caller must read the extras under these exact keys: "selectedList", "leaveMessage"
        // and "multiSelect". toArrayList is needed because the extra takes an ArrayList of
        // Parcelable items.
        intent.putParcelableArrayListExtra(
            "selectedList",
            forwardDialogInfo.targetList.toArrayList()
        )
        intent.putExtra("leaveMessage", forwardDialogInfo.leaveMessage)
        intent.putExtra("multiSelect", multiSelect)
        // The result is set before finish so it reaches the launching screen with RESULT_OK.
        setResult(RESULT_OK, intent)
        finish()
    }

}
