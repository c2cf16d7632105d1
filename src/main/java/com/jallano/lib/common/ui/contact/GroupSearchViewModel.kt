/*
 * Loads the user's groups once from ContactService, keeps them in originalSet, and arranges them
 * into a sectioned list for display. The list starts with a '↑' section of pinned groups ordered
 * by pos, followed by one section per uppercase pinyin initial, with '#' for all other initials.
 * getGroupList runs from init: it fills the set and the list, signals getGroupListSuccess, then
 * starts initSearch. initSearch watches search queries on an IO scope and rebuilds the same
 * sectioned layout from the matching groups. Search text arrives through onSearchKey, and because
 * the query flow keeps no replay, any query sent before initSearch starts collecting is lost.
 */
package com.jallano.lib.common.ui.contact

import android.app.Application
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import com.therouter.TheRouter
import com.jallano.api.model.GroupInfo
import com.jallano.api.model.IndexBean
import com.jallano.api.model.IndexListBean
import com.jallano.api.service.ContactService
import com.jallano.lib.common.vm.BaseBisViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GroupSearchViewModel(application: Application) : BaseBisViewModel(application) {

    /**
     * Resolved on first use; when the router returns null the load yields an empty list, so
     * groupList ends up holding only an empty '↑' section.
     */
    private val contactService: ContactService? by lazy { TheRouter.get(ContactService::class.java) }

    var enableSelect: Boolean = false
    var selectMode: Boolean = false

    /**
     * Compose snapshot list behind groupList; it only changes through resetDattaList, which clears
     * it and refills it in one step per load or search.
     */
    private val _groupList: SnapshotStateList<IndexListBean<GroupInfo>> = mutableStateListOf()
    val groupList: List<IndexListBean<GroupInfo>> = _groupList
    /**
     * Holds every loaded group; each search filters this set rather than groupList, so a narrowed
     * result never limits a later search.
     */
    val originalSet: MutableSet<GroupInfo> = mutableSetOf()

    /**
     * No replay and no buffer: when nobody is collecting, emit returns at once and the query is
     * dropped.
     */
    private val _searchQuery = MutableSharedFlow<String>()
    val searchQuery = _searchQuery.asSharedFlow()

    /**
     * Fires once, after the first list is in place; only collectors active at that moment receive
     * it.
     */
    private val _getGroupListSuccess = MutableSharedFlow<Unit>()
    val getGroupListSuccess = _getGroupListSuccess.asSharedFlow()

    init {
        getGroupList()
    }

    private fun getGroupList() {
        getVMScope().launch {
            try {
                // distinctBy keeps the first group for each id, so a repeated id yields a single
                // entry.
                val list = contactService?.getGroupLIst()?.distinctBy { it.id } ?: emptyList()
                originalSet.addAll(list)

                // 第一步：分割出置顶的群组
                // groupBy 会返回一个 Map，键为 Boolean，true 表示置顶，false 是其他
                val splitByTop = originalSet.groupBy { it.isTop }

                // 获取置顶的列表
                val topGroups = splitByTop[true] ?: emptyList()

                // 第二步：对非置顶的群组进行处理
                val otherGroups = splitByTop[false] ?: emptyList()

                // 按 pinyinFirstChar 分组（现在 otherGroups 是一个 List<GroupInfo>）
                val groupedByPinyinFirstChar = otherGroups.groupBy {
                    // Section key from the first index character, e.g. an index of "beijing" gives
                    // 'B', while "123" or an empty index gives '#'.
                    val pinyinFirstChar =
                        it.generatePinyinIndex(it.indexKey).firstOrNull()

                    // 检查 pinyinFirstChar 是否存在并且是字母，否则返回 '#'
                    if (pinyinFirstChar != null && pinyinFirstChar.isLetter()) {
                        pinyinFirstChar.uppercaseChar()
                    } else {
                        '#' // 返回一个默认值
                    }
                }

                // 现在 resultMap 的值类型将是 List<GroupInfo>
                val resultMap = groupedByPinyinFirstChar
                    .mapValues { (_, groupList) ->
                        groupList.sortedBy { it.generatePinyinIndex(it.indexKey) }
                    }.toSortedMap()

                // toSortedMap orders keys by char code, so '#' comes before 'A'..'Z' and becomes
                // the first lettered section; every such section gets an empty title.
                val mapList = resultMap.map { data ->
                    IndexListBean(
                        data.key,
                        "",
                        data.value
                    )
                }

                // Pinned groups ascend by pos, e.g. pos values 2 and 1 come out as 1, 2.
                val top = topGroups.sortedBy { it.pos }

                // The '↑' section is always present, even when empty; its title is the groupTitle
                // of the lowest-pos pinned group, or "" when none are pinned.
                val finalListData =
                    listOf(IndexListBean('↑', top.firstOrNull()?.groupTitle ?: "", top)) + mapList

                // Only the list half of the pair is used to refill the state list.
                resetDattaList(resultMap to finalListData)
                _getGroupListSuccess.emit(Unit)
            } catch (e: Exception) {
                e.stackTrace
            }

            // Runs after the try block, even when loading failed, so search then works over
            // whatever originalSet already holds.
            initSearch()

        }
    }

    private fun <T:IndexBean> searchSetByKey(
        originalSet: Set<T>,
        key: String
    ): List<T> {
        // Case-insensitive substring test on indexKey, e.g. key "a.b" matches "xA.By" but not
        // "axb".
        val regexOptions = RegexOption.IGNORE_CASE
        // The query is escaped and matched as plain text, so characters like '.' or '(' match
        // literally and never form a malformed pattern.
        val regex = Regex(Regex.escape(key), regexOptions)

        return originalSet.filter { data ->
            regex.containsMatchIn(data.indexKey)
        }
    }

    private fun resetDattaList(
        topData: Pair<Map<Char, List<IndexBean>>, List<IndexListBean<GroupInfo>>>
    ) {
        _groupList.clear()
        // Clearing first means the list never mixes entries from two loads.
        _groupList.addAll(topData.second)
    }


    private fun initSearch() {
        // Collection lasts as long as that scope, and every query triggers a rebuild of the
        // sections.
        getIOScope().launch {
            @OptIn(ExperimentalCoroutinesApi::class)
            searchQuery.transformLatest {
                // transformLatest cancels a filter still running when a newer query arrives; an
                // empty query brings back every group.
                if (it.isEmpty()) {
                    emit(originalSet.toList())
                } else {
                    emit(searchSetByKey(originalSet, it))
                }
            }.catch {
                // 第一步：分割出置顶的群组
                // groupBy 会返回一个 Map，键为 Boolean，true 表示置顶，false 是其他
                val splitByTop = originalSet.groupBy { it.isTop }

                // 获取置顶的列表
                val topGroups = splitByTop[true] ?: emptyList()

                // 第二步：对非置顶的群组进行处理
                val otherGroups = splitByTop[false] ?: emptyList()

                // 按 pinyinFirstChar 分组（现在 otherGroups 是一个 List<GroupInfo>）
                val groupedByPinyinFirstChar = otherGroups.groupBy {
                    // This branch runs only when the upstream filtering throws: it rebuilds the
                    // full, unfiltered layout from originalSet, and after it the flow completes,
                    // so later queries are not collected.
                    val pinyinFirstChar =
                        it.generatePinyinIndex(it.indexKey).firstOrNull()

                    // 检查 pinyinFirstChar 是否存在并且是字母，否则返回 '#'
                    if (pinyinFirstChar != null && pinyinFirstChar.isLetter()) {
                        pinyinFirstChar.uppercaseChar()
                    } else {
                        '#' // 返回一个默认值
                    }
                }

                // 现在 resultMap 的值类型将是 List<GroupInfo>
                val resultMap = groupedByPinyinFirstChar
                    .mapValues { (_, groupList) ->
                        groupList.sortedBy { it.generatePinyinIndex(it.indexKey) }
                    }.toSortedMap()

                val mapList = resultMap.map { data ->
                    IndexListBean(
                        data.key,
                        "",
                        data.value
                    )
                }

                val top = topGroups.sortedBy { it.pos }

                val finalListData =
                    listOf(IndexListBean('↑', top.firstOrNull()?.groupTitle ?: "", top)) + mapList

                val topData = resultMap to finalListData
                // The collection runs on the IO scope, so the work switches to the main thread
                // before touching the Compose state list.
                withContext(Dispatchers.Main) {
                    resetDattaList(topData)
                }

            }.collect {
                // 第一步：分割出置顶的群组
                // groupBy 会返回一个 Map，键为 Boolean，true 表示置顶，false 是其他
                val splitByTop = it.toSet().groupBy { it.isTop }

                // 获取置顶的列表
                val topGroups = splitByTop[true] ?: emptyList()

                // 第二步：对非置顶的群组进行处理
                val otherGroups = splitByTop[false] ?: emptyList()

                // 按 pinyinFirstChar 分组（现在 otherGroups 是一个 List<GroupInfo>）
                val groupedByPinyinFirstChar = otherGroups.groupBy {
                    // Same keying as the initial load, but applied only to the search hits, which
                    // were first turned into a set so repeated entries drop out.
                    val pinyinFirstChar =
                        it.generatePinyinIndex(it.indexKey).firstOrNull()

                    // 检查 pinyinFirstChar 是否存在并且是字母，否则返回 '#'
                    if (pinyinFirstChar != null && pinyinFirstChar.isLetter()) {
                        pinyinFirstChar.uppercaseChar()
                    } else {
                        '#' // 返回一个默认值
                    }
                }

                // 现在 resultMap 的值类型将是 List<GroupInfo>
                val resultMap = groupedByPinyinFirstChar
                    .mapValues { (_, groupList) ->
                        groupList.sortedBy { it.generatePinyinIndex(it.indexKey) }
                    }.toSortedMap()

                val mapList = resultMap.map { data ->
                    IndexListBean(
                        data.key,
                        "",
                        data.value
                    )
                }

                val top = topGroups.sortedBy { it.pos }

                val finalListData =
                    listOf(IndexListBean('↑', top.firstOrNull()?.groupTitle ?: "", top)) + mapList

                // When nothing matches, the result is just an empty '↑' section.
                val topData = resultMap to finalListData
                withContext(Dispatchers.Main) {
                    resetDattaList(topData)
                }

            }
        }
    }


    /**
     * Public entry point for search text; it is launched in viewModelScope so the caller need not
     * suspend.
     */
    fun onSearchKey(search: String) {
        viewModelScope.launch {
            _searchQuery.emit(search)
        }
    }
}
