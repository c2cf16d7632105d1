/*
 * Loads the friends who can be invited to a group and keeps a grouped, searchable list of them for
 * display. getFriendList fetches all friends and the friends already in groupId at the same time,
 * stores both, and fills displayFriendList before switching uiState to Success. onSearchKeyChanged
 * feeds searchQuery, which the init collector filters by indexKey and regroups. Both paths go
 * through groupAndSortBeans, which yields a pinned '↑' bucket followed by letter buckets, and then
 * through resetDataList.
 */
package com.jallano.module.contact.ui.group.invite

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.jallano.api.model.FriendInfo
import com.jallano.api.model.IndexBean
import com.jallano.api.model.IndexListBean
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.contact.repo.ContactRepo
import java.util.SortedMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

/**
 * 群成员邀请搜索 VM
 */
class GroupMemberInviteSearchViewmodel(val app: Application) : BaseBisViewModel(app) {

    /**
     * Must be set before getFriendList runs, because it is passed as it stands to the in-group
     * query.
     */
    var groupId: String = ""

    /**
     * Starts as Loading, and getFriendList moves it to Success or Failed; searching never changes
     * it.
     */
    private val _uiState = mutableStateOf<UIState>(UIState.Loading())
    val uiState: State<UIState> = _uiState

    private val _searchQuery = MutableStateFlow("")
    val searchQuery = _searchQuery.asStateFlow()

    /**
     * Full, unfiltered lists from the last successful load. Each search filters _friendList again,
     * so it never narrows results that are already filtered.
     */
    private val _friendList = mutableStateListOf<FriendInfo>()
    private val _alreadyInGroupFriendList = mutableStateListOf<FriendInfo>()
    val friendList: List<FriendInfo>
        get() = _friendList

    val alreadyInGroupFriendList: List<FriendInfo>
        get() = _alreadyInGroupFriendList

    private val _displayFriendList = SnapshotStateList<IndexListBean<FriendInfo>>()
    val displayFriendList: SnapshotStateList<IndexListBean<FriendInfo>> = _displayFriendList

    fun getFriendList() {

        getVMScope().launch {

            try {

                // Both requests start before either is awaited, so they run concurrently. If one
                // fails, the exception reaches the catch before the stored lists are replaced.
                val alreadyInGroupFriendListResp = async {
                    ContactRepo.getFriendListInGroup(groupId)
                }
                val friendListResp = async {
                    ContactRepo.getFriendList()
                }

                val alreadyInGroupFriendList = alreadyInGroupFriendListResp.await()
                val friendList = friendListResp.await()

                // These lists are cleared and refilled rather than reassigned, because the public
                // getters expose these same instances.
                _friendList.clear()
                _friendList.addAll(friendList)
                _alreadyInGroupFriendList.clear()
                _alreadyInGroupFriendList.addAll(alreadyInGroupFriendList)

                // Shows the full list even if a query was typed before the load finished.
                val dataList = groupAndSortBeans(friendList)
                resetDataList(dataList)

                // Success is published 50 ms after the display list is filled, so an observer that
                // switches on Success finds the list already populated.
                delay(50)

                _uiState.value = UIState.Success({}, {})

            } catch (e: Exception) {
                e.stackTrace
                // Only uiState changes here, so lists from an earlier load stay displayed.
                _uiState.value = UIState.Failed()
            }
        }
    }

    /**
     * This only updates the flow. StateFlow skips a value equal to the current one, so the same
     * query set twice does not filter again.
     */
    fun onSearchKeyChanged(search: String) {
        _searchQuery.value = search
    }

    init {
        getIOScope().launch {

            // flatMapLatest drops an unfinished search when a newer query arrives, so only the
            // latest keystroke reaches the display list.
            // The first, empty query comes before any load: the list the load sets stays, rather
            // than an empty one computed before it and set after it.
            searchQuery.drop(1)
                .flatMapLatest { search ->

                    if (search.isNotEmpty()) {
                        // Matches against the current friendList, with duplicates removed. For
                        // example, the query "li" keeps entries whose indexKey contains "li", "LI"
                        // or "Li".
                        flowOf(searchSetByKey(friendList.toSet(), search))
                    } else {
                        flowOf(friendList)
                    }
                }
                .catch {
                    // When filtering throws, the full list is grouped and shown instead.
                    val dateList = groupAndSortBeans(friendList )
                    withContext(Dispatchers.Main) {
                        resetDataList(dateList)
                    }
                }
                .collect { dataList ->

                    // 分组排序
                    val dateList = groupAndSortBeans(dataList )

                    // Grouping runs on the IO scope, and only the update to the snapshot list
                    // moves to Main.
                    withContext(Dispatchers.Main) {
                        resetDataList(dateList)
                    }
                }
        }
    }

    //置顶   分组映射        after 排序后的置顶+非置顶分组数据
    private fun groupAndSortBeans(friends: List<FriendInfo>): Pair<SortedMap<Char, List<FriendInfo>>, List<IndexListBean<FriendInfo>>> {

        // toSet drops entries that compare equal before they are split by isTop.
        val res = friends.toSet().groupBy {
            it.isTop
        }

        val topFriends = res[true] ?: listOf()
        val normalFriends = res[false] ?: listOf()

        // The bucket key is the first character of the pinyin index, uppercased. An empty index or
        // a non-letter such as '3' goes to '#', so "zhang" lands in 'Z'.
        val map = normalFriends.groupBy {
            val indexStr = it.generatePinyinIndex(it.indexKey).firstOrNull()
            val s = if (indexStr != null && indexStr.isLetter()) {
                indexStr
            } else {
                '#' // 非字母或数字归为"#"组
            }
            s.uppercaseChar()
        }.mapValues {
            // String.compareTo orders by UTF-16 code unit and is case-sensitive.
            it.value.sortedWith { a, b ->
                val pinyinA = a.generatePinyinIndex(a.indexKey)
                val pinyinB = b.generatePinyinIndex(b.indexKey)
                pinyinA.compareTo(pinyinB)
            }
        }.toSortedMap()

        // Because the map is sorted by Char, '#' comes before 'A' to 'Z'. Each entry becomes one
        // bucket with an empty title.
        val after = map.map { it  ->
            IndexListBean(it.key,"",it.value) as IndexListBean<FriendInfo>
        }

        // Pinned friends are not grouped by letter; they are ordered by ascending pos.
        val topFriend = topFriends.sortedWith { a, b ->
            a.pos.compareTo(b.pos)
        }

        val groupTitle = if (topFriend.isNotEmpty()) {
            topFriend.first().groupTitle
        } else {
            ""
        }
        // The '↑' bucket is always first, even with an empty list when nobody is pinned.
        val fisrtList = listOf(
            IndexListBean(
                char = '↑',
                groupTitle = groupTitle,
                list = topFriend
            )
        )

        // resetDataList uses only the second half of this pair.
        return Pair(map, fisrtList + after)
    }

    // 泛型搜索函数
    private fun <T : IndexBean> searchSetByKey(
        set: Set<T>,
        query: String,
    ): List<T> {

        // 按字面文本匹配，忽略大小写
        val regex = Regex(Regex.escape(query), RegexOption.IGNORE_CASE)

        // Matches against indexKey, not the pinyin index, and results keep the set's order.
        return set.filter { obj ->

            val value = obj.indexKey

            regex.containsMatchIn(value)
        }
    }

    // 用分组排序后的数据刷新展示列表
    private fun resetDataList(
        topData: Pair<
                Map<Char, List<IndexBean>>,
                List<IndexListBean<FriendInfo>>
                >,
    ) {

        // Replaces the whole list in two steps; the IO collector switches to Main before calling
        // this.
        _displayFriendList.clear()
        _displayFriendList.addAll(topData.second)

    }


}
