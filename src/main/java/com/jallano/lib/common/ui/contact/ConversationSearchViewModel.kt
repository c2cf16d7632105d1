/*
 * Keeps a Compose-observable list of conversations from ChatService and filters it by search text.
 * On creation it loads up to 500 conversations, removes duplicate ids, keeps them in oldList as
 * the unfiltered source and shows them on the main thread. Only after that load does it start
 * collecting queries sent through onSearchKey.
 */
package com.jallano.lib.common.ui.contact

import android.app.Application
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.therouter.TheRouter
import com.jallano.api.model.ConversationInfo
import com.jallano.api.service.ChatService
import com.jallano.lib.common.vm.BaseBisViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

class ConversationSearchViewModel(application: Application) : BaseBisViewModel(application) {
    private val chatService: ChatService? by lazy { TheRouter.get(ChatService::class.java) }

    private val _conversationList = SnapshotStateList<ConversationInfo>()
    val conversationList: SnapshotStateList<ConversationInfo> get() = _conversationList
    /**
     * Unfiltered source for every search: refilled on load, then read by the search flow.
     */
    val oldList = mutableListOf<ConversationInfo>()

    private val _searchQuery = MutableSharedFlow<String>()
    val searchQuery = _searchQuery.asSharedFlow()

    init {
        loadConversationList()
    }

    /**
     * 加载会话列表
     */
    private fun loadConversationList() {
        getVMScope().launch {
            /// 加载新的数据
            try {
                val conversations = chatService?.getConversationList(0, 500)

                // A missing service or null result gives an empty list, and distinctBy keeps the
                // first conversation for each id.
                val conversations2 = conversations?.distinctBy { it.id }?: listOf()

                oldList.clear()
                oldList.addAll(conversations2)
                withContext(Dispatchers.Main) {
                    _conversationList.clear()
                    _conversationList.addAll(oldList)
                }
            }catch (e: Exception) {
                // If loading fails, both lists keep their contents, but the search below still
                // starts.
                e.stackTrace
            }

            initSearch()
        }
    }


    /**
     * 搜索过滤好友列表
     */
    fun searchMapByKey(
        query: String,
        originalList: MutableList<ConversationInfo>
    ): List<ConversationInfo> {
        // 构建正则 (IGNORE_CASE 忽略大小写)
        val regex = Regex(Regex.escape(query), RegexOption.IGNORE_CASE)
        // 过滤
        val dataMap = originalList.associateBy { it.id }
        // associateBy keeps the last entry for each id. Regex.escape makes "." literal, so query
        // "an" matches "Hannah" and "ANDY".
        return dataMap.filter { entry ->
            regex.containsMatchIn(entry.value.displayName)
        }.map { it.value }
    }

    /**
     * 初始化搜索流
     */
    private fun initSearch(){
        getIOScope().launch {
            searchQuery
                .flatMapLatest { searchQuery ->
                    if (searchQuery.isEmpty()) {
                        // An empty query shows the full list again.
                        flowOf(oldList)
                    }else{
                        flowOf(searchMapByKey(searchQuery, oldList))
                    }
                }
                .catch {
                    // Any error while filtering shows the full unfiltered list instead.
                    emit(oldList)
                }
                .collect { filter ->
                    withContext(Dispatchers.Main) {
                        _conversationList.clear()
                        _conversationList.addAll(filter)
                    }
                }
        }
    }

    /**
     * 收到搜索key
     */
    fun onSearchKey(search: String) {
        getVMScope().launch {
            // The shared flow has no replay, so a query sent before initSearch starts collecting
            // is dropped.
            _searchQuery.emit(search)
        }
    }
}
