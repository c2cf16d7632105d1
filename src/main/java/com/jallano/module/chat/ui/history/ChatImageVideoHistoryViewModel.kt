/*
 * Pages the image and video messages of one conversation from ChatRepo, 30 per request, and merges
 * them into "yyyy/MM" sections in a snapshot list that a Compose grid reads. The scroll listener
 * started in init watches gridState and calls loadHistory on forward scrolling. isLoading, page
 * and hasMore are shared between the listener and the loader, preventing overlapping requests and
 * stopping once the loaded count reaches the reported total. updateChatInfo must set
 * conversationId and categoryInfo must be non-null before anything loads; the refresh in init
 * returns at once while categoryInfo is still null.
 */
package com.jallano.module.chat.ui.history

import android.app.Application
import android.content.Intent
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.component.imagevideobrowse.ImageVideoBrowseActivity
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatUtils
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.chat.model.ChatHistoryCategory
import com.jallano.module.chat.repo.ChatRepo
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ChatImageVideoHistoryViewModel(val app: Application) :
    BaseBisViewModel(app) {


    companion object {
        private const val TAG = "ChatHistoryCategoryVm"
        private const val PAGE_COUNT = 30
    }

    /**
     * While null, getHistory returns without requesting anything.
     */
    var categoryInfo: ChatHistoryCategory? = null

    /**
     * Set before the request is launched and cleared only after a result is handled or fails, so
     * scroll events during a request start no second one.
     */
    private var isLoading = false
    /**
     * Request index passed to the repository; 0 means the next result replaces the list instead of
     * extending it.
     */
    private var page = 0

    /**
     * Last seen first visible index and offset, compared with each new grid position to tell
     * forward scrolling from backward.
     */
    private var previousIndex = 0
    private var previousOffset = 0

    private var chatId = ""
    private var chatType = 1

    private var conversationId = ""

    val gridState = LazyGridState()


    private var hasMore = true

    private val _chatHistoryList: SnapshotStateList<Pair<String, List<TUIMessageBean>>> =
        mutableStateListOf()
    val chatHistoryList: List<Pair<String, List<TUIMessageBean>>>
        get() = _chatHistoryList

    init {
        addScrollListener()
        refreshHistory()
    }

    fun updateChatInfo(chatId: String?, chatType: Int?) {
        if (chatId != null && chatType != null) {
            this.chatId = chatId
            this.chatType = chatType
            // Type 2 is passed as the group flag when building the conversation id.
            conversationId = TUIChatUtils.getConversationIdByChatId(chatId, chatType == 2)
        }
    }

    /**
     * Runs in a coroutine because scrollToItem suspends; it clears the paging state but does not
     * request a page itself.
     */
    fun reset() {
        getVMScope().launch {
            page = 0
            _chatHistoryList.clear()
            _statePage.value = UIState.Loading()
            gridState.scrollToItem(0)
            previousOffset = 0
            previousIndex = 0
            isLoading = false
            hasMore = true
        }
    }


    fun refreshHistory() {
        page = 0
        getHistory()
    }

    private fun loadHistory() {
        if (hasMore) {
            getHistory()
        }
    }


    private fun getHistory() {
        if (categoryInfo == null) return
        if (isLoading) return
        isLoading = true
        val messageTypeList = mutableListOf<Int>()
        messageTypeList.add(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE)
        messageTypeList.add(V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO)
        getIOScope().launch {
            val result = ChatRepo.searchMessageListByKeyword(
                messageTypeList = messageTypeList,
                conversationId = conversationId,
                searchKey = null,
                index = page,
                pageSize = PAGE_COUNT
            )
            // If handling throws, only isLoading is cleared; page does not advance, so the next
            // trigger retries the same index.
            try {
                getHistorySuccess(result)
            } catch (e: Throwable) {
                isLoading = false
            }
        }
    }


    private fun getHistorySuccess(result: Pair<Int, List<TUIMessageBean>>) {
        val total = result.first
        val list = result.second
        // A refresh (page 0) replaces all sections instead of appending to them.
        val isFirstPage = page == 0
        if (isFirstPage) {
            _chatHistoryList.clear()
        }
        val newGroups = processMessageList(list)
        newGroups.forEach { (newYearMonth, newMessages) ->
            val existingGroup =
                _chatHistoryList.find { it.first == newYearMonth }
            // A month split across two pages is merged into its existing section instead of
            // appearing twice.
            if (existingGroup != null) {
                val updatedMessages = existingGroup.second + newMessages
                val index = _chatHistoryList.indexOf(existingGroup)
                _chatHistoryList[index] = newYearMonth to updatedMessages
            } else {
                _chatHistoryList.add(newYearMonth to newMessages)
            }
        }
        // Counts messages, not sections. With a total of 45, the first page gives 30 < 45 so
        // hasMore stays true; the second gives 45, so loading stops.
        val currentCount = _chatHistoryList.sumOf { it.second.size }

        hasMore = currentCount < total

        page++
        isLoading = false
        _statePage.value = UIState.Success()
    }

    // Groups messages by "yyyy/MM", newest month first
    private fun processMessageList(
        newList: List<TUIMessageBean>,
    ): List<Pair<String, List<TUIMessageBean>>> {
        val groupedMap = mutableMapOf<String, MutableList<TUIMessageBean>>()

        newList.forEach { message ->
            val date = Date(message.messageTime * 1000)
            val formattedDate =
                SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(date)

            groupedMap.getOrPut(formattedDate) { mutableListOf() }
                .add(message)
        }

        // Zero-padded "yyyy/MM" keys sort in chronological order as plain strings, so descending
        // order puts the newest month first.
        val sortedDates = groupedMap.keys.sortedByDescending { it }
        return sortedDates.map { date ->
            date to groupedMap[date]!!
        }
    }


    fun toImageVideoDetail(message: TUIMessageBean) {
        val intent = Intent(TUIChatService.getAppContext(), ImageVideoBrowseActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("open_message_scan", message as Serializable)
        intent.putExtra("forward_mode", false)
        TUIChatService.getAppContext().startActivity(intent)
    }

    // Loads the next page when the grid is scrolled forward near the end
    private fun addScrollListener() {
        this@ChatImageVideoHistoryViewModel.getVMScope().launch {
            snapshotFlow {
                gridState.isScrollInProgress to
                        (gridState.firstVisibleItemIndex to gridState.firstVisibleItemScrollOffset)
            }
                .collectLatest { (_, index_offset) ->
                    val (index, offset) = index_offset
                    // _chatHistoryList.size counts month sections, not messages. At index 35 with
                    // 3 sections, currentPage is 2 and totalPageNum is 1, so the condition holds
                    // and a load is attempted.
                    val currentPage = index / PAGE_COUNT + 1
                    val totalPageNum = (_chatHistoryList.size + PAGE_COUNT - 1) / PAGE_COUNT

                    when {
                        // Loads only when the grid moves forward, either to a later item or
                        // further into the same item.
                        index > previousIndex -> {
                            if (_chatHistoryList.isNotEmpty() && currentPage >= totalPageNum) {
                                loadHistory()
                            }
                        }
                        index == previousIndex && offset > previousOffset -> {
                            if (_chatHistoryList.isNotEmpty() && currentPage >= totalPageNum) {
                                loadHistory()
                            }
                        }
                        // Backward scrolling never triggers a load.
                        index < previousIndex -> {}

                        index == previousIndex && offset < previousOffset -> {}
                    }
                    // Stored after every emission so the next position is compared with this one.
                    previousIndex = index
                    previousOffset = offset
                }
        }
    }


}
