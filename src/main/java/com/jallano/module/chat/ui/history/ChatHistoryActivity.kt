/*
 * Searches one chat's text messages, or lists its history categories when there is no search key.
 * The route injects the four chat fields, and initData copies them into ChatHistoryViewModel.
 * Typing updates a local search key and tells the view model, whose searchQuery flow
 * ChatHistoryColumn collects and forwards to a separate ChatTextHistoryViewModel that holds the
 * matches. A category tap routes to the category page with the chat's data, the whole category
 * list and the tapped index.
 */
package com.jallano.module.chat.ui.history

import androidx.activity.viewModels
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jallano.api.router.ChatRouter
import com.jallano.lib.base.extension.formatCalendar
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.TEXT_BBBBBBBB
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.ui.BoxBgItem
import com.jallano.lib.common.ui.EmpView
import com.jallano.lib.common.ui.ItemLeftIconTextGo
import com.jallano.lib.common.ui.SearchComposeDy
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.chat.R
import com.jallano.module.chat.model.ChatHistoryCategory
import com.jallano.module.chat.util.ChatConstants
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.therouter.TheRouter

/**
 * A chat's history (route chat/history, opened from the chat settings with the chat's id, name,
 * avatar and type): a keyword searches the chat's text messages and lists the matches, newest
 * first (a tap opens the chat at that message); with no keyword the page offers the history by
 * category (chat/historyCategory).
 */
class ChatHistoryActivity : BaseComposeActivity() {
    // The chat, as the route's injector sets it (id, name, avatar, type: 1 one-to-one, 2 group).
    @JvmField var chatId: String = ""
    @JvmField var chatName: String = ""
    @JvmField var chatFaceUrl: String = ""
    @JvmField var chatType: Int = 1

    /**
     * Owns the search query and the chat info; the matches live in a second view model in
     * ChatHistoryColumn.
     */
    internal val viewModel: ChatHistoryViewModel by viewModels()

    /** The history page's tabs, in their order. */
    private val categories = listOf(
        ChatHistoryCategory(
            ChatConstants.CHAT_MESSAGE_HISTORY_CATEGORY_IMAGE_VIDEO,
            R.drawable.chat_ic_message_history_category_image_video,
            R.string.chat_message_history_category_image_video,
            0
        ),
        ChatHistoryCategory(
            ChatConstants.CHAT_MESSAGE_HISTORY_CATEGORY_FILE,
            R.drawable.chat_ic_message_history_category_file,
            R.string.chat_message_history_category_file,
            1
        ),
    )

    override fun getViewModel(): BaseViewModel = viewModel

    override fun getTitleText(): String = getString(R.string.chat_history_category_title)

    /**
     * With no extras, the defaults go to the view model: empty strings and chat type 1.
     */
    override fun initData() {
        viewModel.updateChatInfo(chatId, chatName, chatFaceUrl, chatType)
    }

    @Composable
    override fun BoxScope.Content() {
        // The box shows this local value; the view model gets every change, and its flow is what
        // the list reacts to.
        var searchKey by remember { mutableStateOf("") }
        Column(modifier = Modifier.fillMaxSize()) {
            SearchComposeDy(searchKey, hint = "搜索", modifier = Modifier.padding(horizontal = 16.dp)) {
                searchKey = it
                viewModel.onSearchKey(it)
            }
            // Only text elements are searched; the list holds a single message type.
            ChatHistoryColumn(listOf(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT))
        }
    }

    /**
     * The matches among [messageTypeList] of the keyword that the page's view model announces (it
     * listens from the start, so it hears each keyword); the categories while there is none.
     */
    @Composable
    private fun ChatHistoryColumn(messageTypeList: List<Int>) {
        // With no key, there is one ChatTextHistoryViewModel per owner, shared by every call of
        // this composable under that owner.
        val textViewModel: ChatTextHistoryViewModel = viewModel()
        // The initial value is an empty string, so the first frame shows the categories until the
        // flow emits.
        val searchKey by viewModel.searchQuery.collectAsState("")
        val items = textViewModel.chatHistoryList
        // Keyed on Unit, the effect runs once while this composable stays in the composition and
        // hands the text view model its message types.
        LaunchedEffect(Unit, ChatHistoryColumnInit(textViewModel, messageTypeList, this))
        // Keyed on searchKey, the effect restarts for each new key and cancels the run for the
        // previous key.
        LaunchedEffect(searchKey, ChatHistorySearchKeyUpdater(textViewModel, searchKey))
        // The returned object is the DisposableEffectResult, whose dispose runs when
        // ChatHistoryColumn leaves the composition.
        DisposableEffect(Unit) { ViewModelResetOnDispose(textViewModel) }
        // isBlank treats a key of only spaces like an empty key, so it shows the categories rather
        // than searching.
        if (searchKey.isBlank()) {
            // The row's index becomes the category page's initial page, so categories and the
            // target page's tabs must share this order.
            categories.forEachIndexed { index, category ->
                BoxBgItem {
                    ItemLeftIconTextGo(Modifier, category.iconResId, stringResource(category.name), "") {
                        toHistoryCategory(index)
                    }
                }
            }
        } else LazyColumn(modifier = Modifier.fillMaxSize(), state = textViewModel.listState) {
            // The lambda handed to ItemKeyLambda reads each item's message id as its key.
            // LazyColumn needs keys to be unique, so two matches with the same id would clash.
            items(
                items.size,
                key = ItemKeyLambda({ _, item -> (item as TUIMessageBean).id }, items),
                contentType = NullContentTypeLambda(items)
            ) { index ->
                MessageItem(items[index])
            }
            // The empty view shows only after a successful load with no items; while loading or
            // after a failure the list stays blank.
            if (textViewModel.statePage.value is UIState.Success && items.isEmpty()) {
                item(key = "empty") {
                    EmpView(com.jallano.lib.common.R.drawable.common_empty_collcation, 160.dp, "暂无聊天记录")
                }
            }
        }
    }

    @Composable
    private fun MessageItem(message: TUIMessageBean) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .debounceClickable(onClick = SendMessagePageAction(this, message))
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            // Name and time are joined by two spaces; messageTime is multiplied by 1000 before
            // formatCalendar.
            Text(
                text = "${message.userDisplayName}  ${(message.messageTime * 1000).formatCalendar()}",
                color = TEXT_BBBBBBBB,
                style = MaterialTheme.typography.bodySmall
            )
            // A null display string shows as empty text, and long messages are cut after two lines
            // with an ellipsis.
            Text(
                text = message.onGetDisplayString().orEmpty(),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }

    /**
     * Sends the chat's data, the full categories list and the tapped index, so the category page
     * opens on the tapped category.
     */
    private fun toHistoryCategory(index: Int) {
        TheRouter.build(ChatRouter.HISTORY_CATEGORY)
            .withString(ChatRouter.Key.ID, chatId)
            .withString(ChatRouter.Key.NAME, chatName)
            .withString(ChatRouter.Key.AVATAR, chatFaceUrl)
            .withInt(ChatRouter.Key.TYPE, chatType)
            .withObject(ChatRouter.Key.HISTORY_CATEGORY, categories)
            .withInt(ChatRouter.Key.INITIAL_PAGE, index)
            .navigation(this)
    }
}
