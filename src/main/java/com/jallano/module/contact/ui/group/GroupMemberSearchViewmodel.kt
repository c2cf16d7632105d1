/*
 * Loads the members of one group and shows them as an indexed list that follows a search query.
 * getFriendList fetches the members into the full list and the restricted sublist, then replaces
 * the display list and marks the state as successful. Each query set through onSearchKeyChanged
 * flows through a collector started in init. That collector filters the full list, groups and
 * sorts the result, and replaces the display list on the main thread.
 */
package com.jallano.module.contact.ui.group

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.tencent.qcloud.tuicore.TUILogin
import com.jallano.api.model.GroupMemberInfo
import com.jallano.api.model.IndexBean
import com.jallano.api.model.IndexListBean
import com.jallano.api.model.groupAndSortBeans
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.contact.repo.ContactRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GroupMemberSearchViewmodel(val app: Application) : BaseBisViewModel(app) {

    /**
     * Must be set before getFriendList is called, since that call fetches the members of this id.
     */
    var groupId = ""

    private val _uiState: MutableState<UIState> = mutableStateOf(UIState.Loading())
    val uiState: State<UIState> = _uiState


    // 搜索查询字符串的Flow
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    // 中层缓存
    private val _memberList = mutableStateListOf<GroupMemberInfo>()
    val memberList: List<GroupMemberInfo> = _memberList

    /**
     * Members whose role value is at least the logged-in user's; empty when that user is not among
     * the fetched members.
     */
    private val _noPermissionMemberList = mutableStateListOf<GroupMemberInfo>()
    val noPermissionMemberList: List<GroupMemberInfo> = _noPermissionMemberList

    private val _displayMemberList =
        mutableStateListOf<IndexListBean<GroupMemberInfo>>()
    val displayMemberList: SnapshotStateList<IndexListBean<GroupMemberInfo>> = _displayMemberList


    init {
        getIOScope().launch {
            // The first, empty query comes before any load: the list the load sets stays, rather
            // than an empty one computed before it and set after it.
            searchQuery.drop(1)
                .transformLatest {
                    // An empty query shows every loaded member again.
                    if (it.isEmpty()) {
                        emitAll(flowOf(memberList))
                    } else {
                        // Matching ignores case and looks for the query anywhere in indexKey, so
                        // "AN" matches an indexKey of "Jallano".
                        emitAll(flowOf(memberList.toSet().searchSetByKey(it)))
                    }
                }
                // 出错时显示全部成员
                .catch {
                    // On an error, falls back to showing the whole member list, grouped and
                    // sorted.
                    val topData = groupAndSortBeans(memberList.toSet())
                    withContext(Dispatchers.Main) {
                        resetDataList(topData)
                    }
                }
                .collect {
                    // Of the grouping result, only the second element, the indexed list, is shown.
                    val topData = groupAndSortBeans(it.toSet())
                    // 切换到主线程更新UI
                    withContext(Dispatchers.Main) {
                        resetDataList(topData)
                    }
                }
        }
    }

    fun getFriendList() {
        getVMScope().launch {
            try {
                val data = ContactRepo.getGroupMemberList(groupId)
                //获取权限
                val userId = data.firstOrNull { it.userId == TUILogin.getLoginUser() }
                val noMemberData = if (userId != null) {
                    // The filter includes the user's own entry, since its role equals itself.
                    data.filter { (userId.role) <= it.role }
                } else {
                    emptyList()
                }
                //更新没有权限的列表
                _memberList.clear()
                _memberList.addAll(data)
                _noPermissionMemberList.clear()
                _noPermissionMemberList.addAll(noMemberData)

                // The display list is rebuilt from all members, whatever query is currently set.
                val topData = groupAndSortBeans(data.toSet())
                //更新数据

                resetDataList(topData)
                // Waits 50 ms after the list is set before switching the state to Success.
                delay(50)
                //结束加载
                _uiState.value = UIState.Success({}, {})
            } catch (e: Exception) {
                e.stackTrace
                // Any failed fetch sets Failed and leaves the lists with whatever they held
                // before.
                _uiState.value = UIState.Failed()
            }
        }
    }


    fun onSearchKeyChanged(search: String) {
        // Each distinct new value restarts filtering through transformLatest, which drops any run
        // still in progress.
        _searchQuery.value = search
    }

    // 安全的正则表达式处理
    private fun <T : IndexBean> Set<T>.searchSetByKey(query: String): List<T> {
        // Escaping makes every query character literal, so "a.b" matches only the text "a.b", not
        // "axb".
        val searchRegex = Regex(Regex.escape(query), RegexOption.IGNORE_CASE)
        return filter { item ->
            searchRegex.containsMatchIn(item.indexKey)
        }.map { it }
    }

    // 数据重置方法
    private fun resetDataList(
        topData: Pair<Map<Char, List<IndexBean>>, List<IndexListBean<GroupMemberInfo>>>
    ) {
        // Clearing first makes each call replace the shown list instead of appending to it.
        _displayMemberList.clear()
        _displayMemberList.addAll(topData.second)
    }


}
