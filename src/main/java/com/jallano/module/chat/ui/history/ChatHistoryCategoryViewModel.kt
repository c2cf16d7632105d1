/*
 * Searches one conversation's messages for a chosen category and loads the results in pages of 30
 * into a Compose snapshot list, fetching the next page as the user scrolls forward to the end.
 * updateChatInfo sets the conversation, and categoryInfo must be non-null before any search
 * starts. The init block runs while categoryInfo is still null, so its refresh returns at once and
 * the caller has to trigger a load later. The loadGeneration counter is bumped by reset and
 * refreshHistory, and any search started under an older value has its result discarded.
 */
package com.jallano.module.chat.ui.history

import android.app.Application
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatUtils
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.chat.model.ChatHistoryCategory
import com.jallano.module.chat.repo.ChatRepo
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

/**
 * @Description: 聊天记录分类检索
 */
class ChatHistoryCategoryViewModel(
    val app: Application
) : BaseBisViewModel(app) {

    companion object {
        private const val TAG = "ChatHistoryCategoryVm"
        private const val PAGE_COUNT = 30

    }

    /**
     * Its id selects both the keywords and the message types in getHistory. While it is null,
     * every load call does nothing.
     */
    var categoryInfo: ChatHistoryCategory? = null
    private var isLoading = false
    private var page = 0
    /**
     * Written on the view-model scope and read again on the IO coroutine once a search returns.
     */
    @Volatile
    private var loadGeneration = 0

    private var chatId = ""
    private var chatType = 1
    private var conversationId = ""

    val listState = LazyListState(0, 0)
    private var previousIndex = 0
    private var previousOffset = 0

    private var hasMore = true

    private val _chatHistoryList: SnapshotStateList<TUIMessageBean> = mutableStateListOf()
    val chatHistoryList = _chatHistoryList

    /**
     * If either argument is null, all previous values are kept.
     */
    fun updateChatInfo(chatId: String?, chatType: Int?) {
        if (chatId == null || chatType == null) return
        this.chatId = chatId
        this.chatType = chatType
        // chat type 2 is a group conversation
        this.conversationId = TUIChatUtils.getConversationIdByChatId(
            chatId, chatType == 2
        )
    }

    fun reset() {
        getVMScope().launch {
            loadGeneration++
            page = 0
            _chatHistoryList.clear()
            _statePage.value = UIState.Loading()
            listState.scrollToItem(0)
            previousOffset = 0
            previousIndex = 0
            isLoading = false
            hasMore = true
        }
    }

    /**
     * The list is not cleared here. Old items stay visible until the first page arrives, because
     * that is when getHistorySuccess clears the list, since page is 0.
     */
    fun refreshHistory() {
        page = 0
        loadGeneration++
        isLoading = false
        getHistory()
    }

    internal fun loadHistory(){
        if (hasMore) {
            getHistory()
        }
    }

    private fun getHistory() {
        val categoryInfo = categoryInfo ?: return
        // Blocks overlapping requests. The flag is cleared in getHistorySuccess, reset and
        // refreshHistory, so a search that never returns keeps it set until then.
        if (isLoading) return
        isLoading = true
        // Only categories 2 and 5 filter by text. All other categories pass null and match on
        // message type alone.
        val keywordList = when (categoryInfo.id) {
            2 -> listOf("http")
            5 -> listOf("[笔记]")
            else -> null
        }
        // message element types searched for each category
        val messageTypeList = when (categoryInfo.id) {
            1 -> listOf(3, 5)
            2 -> listOf(1)
            3 -> listOf(6)
            4 -> listOf(7)
            5 -> listOf(2)
            else -> listOf(1)
        }
        val generation = loadGeneration
        getIOScope().launch {
            val info = ChatRepo.searchMessageListByKeywordList(
                conversationId,
                keywordList,
                messageTypeList,
                false,
                page,
                PAGE_COUNT
            )
            // Drops results from searches that were superseded by a reset or refresh while they
            // were running.
            if (generation != loadGeneration) return@launch
            getHistorySuccess(info)
        }
    }

    private fun getHistorySuccess(info: Pair<Int, List<TUIMessageBean>>) {
        val count = info.first
        val msgList = info.second
        if (page == 0) {
            _chatHistoryList.clear()
        }
        _chatHistoryList.addAll(msgList)
        // For example, with a count of 75, the list holds 30 after the first page and 60 after the
        // second, so hasMore stays true. After the third page it holds 75 and hasMore turns false.
        hasMore = _chatHistoryList.size < count
        // The page number only advances when a result is applied, so a discarded search will ask
        // for the same page again next time.
        page++
        isLoading = false
        _statePage.value = UIState.Success()
    }

    fun addScrollListener() {
        getIOScope().launch {
            snapshotFlow {
                listState.isScrollInProgress to (listState.firstVisibleItemIndex to
                        listState.firstVisibleItemScrollOffset)
            }.collectLatest { (_, scrollInfo) ->
                val (currentIndex, currentOffset) = scrollInfo
                // Index 45 gives page 2. With 60 items, total is (60+29)/30 = 2, so a forward
                // scroll loads more. With 61 items, total is 3, so it does not.
                val currentPage = currentIndex / PAGE_COUNT + 1
                val total = (_chatHistoryList.size + PAGE_COUNT - 1) / PAGE_COUNT
                // Only forward movement, meaning a larger index or the same index with a larger
                // offset, can start a load.
                if (currentIndex > previousIndex ||
                    (currentIndex == previousIndex && currentOffset > previousOffset)
                ) {
                    if (_chatHistoryList.isNotEmpty() && currentPage >= total) {
                        loadHistory()
                    }
                } else if (currentIndex < previousIndex ||
                    (currentIndex == previousIndex && currentOffset < previousOffset)
                ) {
                }

                // Recorded for every scroll event, so the next event is always compared with the
                // one before it.
                previousIndex = currentIndex
                previousOffset = currentOffset
            }
        }
    }

    init {
        addScrollListener()
        refreshHistory()
    }

}
