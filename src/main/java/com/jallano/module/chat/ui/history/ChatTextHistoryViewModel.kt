/*
 * Runs a paged keyword search over one conversation's messages and holds the results as Compose
 * state. Each keystroke from onSearchKeyChanged goes into a shared flow. refreshHistory debounces
 * that flow by 500 ms, drops blank queries and loads page 0 from ChatRepo for the newest query. A
 * snapshotFlow on listState watches the scroll position, and when the user scrolls down into the
 * last loaded page it calls loadHistory to append the next page. Both paths share page, isLoading
 * and hasMore, and getHistorySuccess updates all three. updateChatInfo must run before a search,
 * or conversationId stays empty.
 */
package com.jallano.module.chat.ui.history

import android.app.Application
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatUtils
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.chat.repo.ChatRepo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

class ChatTextHistoryViewModel(
    val app: Application
) : BaseBisViewModel(app) {

    companion object {
        private const val TAG = "ChatTextHistoryViewMode"
        /**
         * Used as the request size and to map list positions to pages, so items 0 to 29 are page
         * 1.
         */
        private const val PAGE_COUNT = 30
    }

    /**
     * Index of the next page to fetch. While it is 0, the next result replaces the list instead of
     * appending.
     */
    private var page = 0
    /**
     * Keeps loadHistory from starting a second request while one is running. Both the search path
     * and the paging path set it.
     */
    private var isLoading = false

    /**
     * The last seen scroll position, used to tell whether the list moved up or down.
     */
    private var previousIndex = 0
    private var previousOffset = 0

    private val _searchQuery = MutableSharedFlow<String>()
    val searchQuery: SharedFlow<String> = _searchQuery

    private var keyword = ""
    private var chatId = ""
    private var chatType = 1
    private var conversationId = ""
    /**
     * When set, this key is sent ahead of the typed keyword in every request.
     */
    var defaultSearchKey: String? = null

    val listState = LazyListState()
    private var hasMore = true

    private val _chatHistoryList = mutableStateListOf<TUIMessageBean>()
    val chatHistoryList: SnapshotStateList<TUIMessageBean> = _chatHistoryList

    var messageTypeList: List<Int>? = null

    init {
        addScrollListener()
        refreshHistory()
    }

    /**
     * The call is ignored unless both values are present. A chatType of 2 builds a group
     * conversation id.
     */
    fun updateChatInfo(chatId: String?, chatType: Int?) {
        if (chatId == null || chatType == null) return
        this.chatId = chatId
        this.chatType = chatType
        conversationId = TUIChatUtils.getConversationIdByChatId(chatId, chatType == 2)
    }

    fun reset() {
        getVMScope().launch {
            page = 0
            _chatHistoryList.clear()
            _statePage.value = UIState.Loading()

            listState.scrollToItem(0)
            previousOffset = 0
            previousIndex = 0

            isLoading = false
            hasMore = true
            keyword = ""
            // The blank filter in refreshHistory drops this empty query, so reset clears the list
            // without starting a search.
            _searchQuery.emit("")
        }
    }

    fun onSearchKeyChanged(search: String) {
        getVMScope().launch {
            keyword = search
            _searchQuery.emit(search)
        }
    }

    private fun refreshHistory() {
        viewModelScope.launch {
            searchQuery
                .debounce(500)
                .filter {
                    it.isNotBlank()
                }
                .transformLatest { _ ->
                    emitAll(
                        flow {
                            // Resetting to 0 makes getHistorySuccess clear the old results before
                            // adding the new ones.
                            page = 0
                            isLoading = true
                            val keywordList = mutableStateListOf<String>()
                            defaultSearchKey?.let { keywordList.add(it) }
                            keywordList.add(keyword)
                            val res = ChatRepo.searchMessageListByKeywordList(
                                conversationId,
                                keywordList,
                                messageTypeList,
                                false,
                                page,
                                PAGE_COUNT
                            )
                            emit(res)
                        }.catch {
                            isLoading = false
                            _statePage.value = UIState.Success()
                        }
                    )
                }.collect {
                    // A new result set starts at the top, and this also resets the scroll
                    // listener's direction baseline.
                    listState.scrollToItem(0)
                    getHistorySuccess(it)
                    _statePage.value = UIState.Success()
                }
        }
    }

    private fun loadHistory() {
        if (!hasMore || isLoading) {
            return
        }
        isLoading = true
        getVMScope().launch {
            // Paging sends the same keyword list as the first page, so every page matches one set.
            val requestKeyword = keyword
            val res = ChatRepo.searchMessageListByKeywordList(
                conversationId,
                listOfNotNull(defaultSearchKey, requestKeyword),
                messageTypeList,
                false,
                page,
                PAGE_COUNT
            )
            // Results for a keyword that has since changed belong to an older search.
            if (requestKeyword != keyword) return@launch
            getHistorySuccess(res)
        }
    }

    /**
     * first is the total match count and second is this page's messages. Example: with a total of
     * 45, a first page of 30 gives hasMore true and page 1. A second page of 15 brings the size to
     * 45, so hasMore becomes false.
     */
    private fun getHistorySuccess(res: Pair<Int, List<TUIMessageBean>>) {
        val total = res.first
        val messageList = res.second
        if (page == 0) {
            _chatHistoryList.clear()
        }
        _chatHistoryList.addAll(messageList)
        hasMore = _chatHistoryList.size < total
        page += 1
        isLoading = false
    }

    fun addScrollListener() {
        getVMScope().launch {
            snapshotFlow {
                val isScrolling: Boolean = listState.isScrollInProgress
                val firstVisibleItemIndex: Int = listState.firstVisibleItemIndex
                val firstVisibleItemScrollOffset: Int = listState.firstVisibleItemScrollOffset
                isScrolling to (firstVisibleItemIndex to firstVisibleItemScrollOffset)
            }.collectLatest {
                val currentIndex = it.second.first
                val currentOffset = it.second.second
                // The 1-based page that holds the first visible item, for example index 45 gives
                // 45 / 30 + 1 = 2. With 60 items, maxPage is 2, so scrolling down there loads
                // more. At index 29 the page is 1, so nothing loads.
                val page = currentIndex / PAGE_COUNT + 1
                val maxPage = (_chatHistoryList.size + PAGE_COUNT - 1) / PAGE_COUNT
                // True when the list did not move down, meaning a lower index or the same index
                // with an offset that is not larger. The inner branch does nothing.
                if (currentIndex <= previousIndex && (currentIndex != previousIndex || currentOffset <= previousOffset)) {
                    if (currentIndex < previousIndex || (currentIndex == previousIndex && currentOffset < previousOffset)) {
                        // Scrolling up: nothing to do
                    }
                } else {
                    // Scrolling down: load the next page once the last loaded page is reached
                    if (!_chatHistoryList.isEmpty() && page >= maxPage) {
                        loadHistory()
                    }
                }
                // The baseline is saved after every emission, so direction is always measured
                // against the previous frame.
                previousIndex = currentIndex
                previousOffset = currentOffset
            }
        }

    }
}
