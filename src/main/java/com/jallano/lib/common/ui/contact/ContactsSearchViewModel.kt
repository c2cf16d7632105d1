/*
 * Loads the friend list once when the view model is created, removes duplicate users, keeps the
 * full set in originalSet and shows it as alphabetical sections below a pinned section. After that
 * first load attempt, the view model starts collecting search queries. Each query filters
 * originalSet, and the result is regrouped off the main thread. The regrouped sections then
 * replace friendList on Main. The search collector starts only after loading ends, whether or not
 * loading succeeded.
 */
package com.jallano.lib.common.ui.contact

import android.app.Application
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.therouter.TheRouter
import com.jallano.api.model.FriendInfo
import com.jallano.api.model.IndexBean
import com.jallano.api.model.IndexListBean
import com.jallano.api.service.ContactService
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

class ContactsSearchViewModel(
    application: Application,
) : BaseBisViewModel(application) {

    companion object {
        private const val TAG = "ContactsSearchViewModel"
    }

    /**
     * Resolved on first use; if the service is null, the loaded list is empty.
     */
    private val contactService by lazy { TheRouter.get(ContactService::class.java) }

    private val _friendList = SnapshotStateList<IndexListBean<FriendInfo>>()
    val friendList: SnapshotStateList<IndexListBean<FriendInfo>> = _friendList

    /**
     * Holds every loaded friend; searching always filters this full set, never the displayed
     * sections.
     */
    val originalSet = mutableSetOf<FriendInfo>()

    private val _searchQuery = MutableSharedFlow<String>()
    val searchQuery = _searchQuery.asSharedFlow()

    /**
     * Emitted only after a load that finishes without an exception.
     */
    private val _getFriendListSuccess = MutableSharedFlow<Unit>()
    val getFriendListSuccess: SharedFlow<Unit> = _getFriendListSuccess.asSharedFlow()

    init {
        loadFriendList()
    }

    private fun loadFriendList() {
        getVMScope().launch {
            try {
                // distinctBy keeps the first friend seen for each userId.
                val friends = contactService?.getFriendList()?.distinctBy {
                    it.userId
                } ?: emptyList()
                originalSet.addAll(friends)
                val topDta = groupAndSortBeans(originalSet)
                resetDattaList(topDta)
                _getFriendListSuccess.emit(Unit)
            } catch (e: Exception) {
                // Failures are swallowed here, so initSearch below still runs.
                e.stackTrace
            }
            initSearch()
        }
    }

    /**
     * Returns the letter map sorted by key, plus the display list, which always starts with the
     * pinned section.
     */
    private fun groupAndSortBeans(beans: Iterable<FriendInfo>)
            : Pair<Map<Char, List<FriendInfo>>, List<IndexListBean<FriendInfo>>> {
        // 1. 分离置顶和普通好友
        val groupedByTop = beans.groupBy { it.isTop }
        val topFriends = groupedByTop[true].orEmpty()
        val normalFriends = groupedByTop[false].orEmpty()

        val groupedList2 = mutableMapOf<Char, MutableList<FriendInfo>>()

        for (friend in normalFriends) {
            val nickName = friend.indexKey
            // A pinyin index starting with 'z' goes to group 'Z'; an empty index or one starting
            // with a digit goes to '#'.
            val firstChar = friend.generatePinyinIndex(nickName).firstOrNull()?.let {
                when {
                    // 处理字母（含大小写）
                    it.isLetter() -> it.uppercaseChar()
                    // 其他字符归为#组
                    else -> '#'
                }
            } ?: '#'

            // 将好友添加到对应字母组
            groupedList2.getOrPut(firstChar) { mutableListOf() }.add(friend)
        }

        // Pinned friends bypass letter grouping and keep their pos order.
        val topList = topFriends.sortedWith(compareBy { it.pos })

        // 4. 字母组内单独排序
        val sortedMap = groupedList2.mapValues { entry ->
            entry.value.sortedWith(compareBy { it.generatePinyinIndex(it.indexKey) })
        }.toSortedMap()

        // toSortedMap orders keys by char code, so '#' comes before 'A' to 'Z'.
        val sortedList = sortedMap.map { entry ->
            IndexListBean(entry.key, "", entry.value)
        }.toMutableList<IndexListBean<FriendInfo>>()
        // The '↑' section is added even when there are no pinned friends; its title comes from the
        // first pinned friend.
        sortedList.add(0, IndexListBean('↑', topList.firstOrNull()?.groupTitle ?: "", topList))
        return Pair(sortedMap, sortedList)
    }

    private fun <T : IndexBean> searchSetByKey(set: Set<T>, key: String): List<T> {
        // The query is matched as literal text, ignoring case, so metacharacters in user input
        // have no special meaning.
        val pattern = Regex(Regex.escape(key), RegexOption.IGNORE_CASE)
        // Substring match on indexKey, so the query "a.b" matches only the literal text "a.b".
        return set.filter { it.indexKey.contains(pattern) }
    }

    /**
     * Only the display list of the pair is used; the letter map is ignored here.
     */
    private fun resetDattaList(topData: Pair<Map<Char, List<FriendInfo>>, List<IndexListBean<FriendInfo>>>) {
        _friendList.apply {
            clear()
            addAll(topData.second)
        }
    }

    private fun initSearch() {
        getIOScope().launch {
            // An empty query shows the full set again instead of running a match.
            searchQuery.flatMapLatest { query ->
                flowOf(
                    if (query.isEmpty()) originalSet.toList() else searchSetByKey(originalSet, query)
                )
            }.catch {
                // On an error, shows the unfiltered grouping again.
                val topDta = groupAndSortBeans(originalSet)
                withContext(Dispatchers.Main) {
                    resetDattaList(topDta)
                }
            }.collect { newList ->
                val topDta = groupAndSortBeans(newList.toSet())
                // friendList is a snapshot state list, so it is changed on Main.
                withContext(Dispatchers.Main) {
                    resetDattaList(topDta)
                }
            }
        }
    }

    /**
     * Entry point for the UI; each call emits one query to the search collector.
     */
    fun onSearchKey(search: String) {
        getVMScope().launch {
            _searchQuery.emit(search)
        }
    }
}
