/*
 * Holds the selection state of a screen that picks groups as forward targets. In single-select
 * mode a click opens the confirm dialog with just that group. In multi-select mode clicks toggle
 * membership in the selected list, matched by id, and the select-all flag is recomputed against
 * the group list the caller passes in. Callers must pass the current group list on each call,
 * since nothing here stores it; the dialog shows while forwardDialogInfo is non-null.
 */
package com.jallano.module.chat.ui.forward

import android.app.Application

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

import com.jallano.api.model.GroupInfo
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.datamodel.toForwardTargetInfo
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.chat.model.ForwardDialogInfo

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Forward Group View Model
 */
class ForwardSelectGroupViewModel(application: Application) : BaseBisViewModel(application) {
    /**
     * Plain field rather than Compose state, so changing it does not cause recomposition; it must
     * be set before clickItem, which reads it on each call.
     */
    var multiSelect: Boolean = false

    /**
     * 搜索查询
     */
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * 已选择列表（使用 SnapshotStateList）
     */
    private val _selectedList = mutableStateListOf<ForwardTargetInfo>()
    /**
     * Read-only view of the state list; reads through it are still observed, so composables that
     * use it recompose on changes.
     */
    val selectedList: List<ForwardTargetInfo>
        get() = _selectedList

    /**
     * 转发对话框信息
     */
    private val _forwardDialogInfo = mutableStateOf<ForwardDialogInfo?>(null)
    val forwardDialogInfo: State<ForwardDialogInfo?> = _forwardDialogInfo

    /**
     * 是否是全选
     */
    private val _selectAll = mutableStateOf(false)
    val selectAll: State<Boolean> = _selectAll

    /**
     * 处理搜索查询
     */
    fun onSearchKey(search: String) {
        _searchQuery.value = search
    }

    /**
     * Replaces the selection with the copy() result of each given entry, then recomputes the flag;
     * for groupList [A, B] and selectedList [A, B] it becomes true.
     */
    fun setOriginalSelectedList(selectedList: List<ForwardTargetInfo>, groupList: List<GroupInfo>) {
        _selectedList.clear()
        _selectedList.addAll(selectedList.map { it.copy() })
        checkSelectAll(groupList)
    }

    private fun updateSelectAll(selectAll: Boolean) {
        _selectAll.value = selectAll
    }

    /**
     * 群组点击
     */
    fun clickItem(item: GroupInfo, groupList: List<GroupInfo>) {
        if (!multiSelect) {
            showConfirm(ForwardDialogInfo(listOf(item.toForwardTargetInfo())))
            return
        }
        // If any entry already has this id, every entry with that id is removed and the method
        // returns at once, before the loop goes on over the changed list. Otherwise the group is
        // appended; the else branch does the same append for an empty list.
        if (_selectedList.isNotEmpty()) {
            for (v in _selectedList) {
                if (v.id == item.id) {
                    _selectedList.removeAll { it.id == item.id }
                    checkSelectAll(groupList)
                    return
                }
            }
            _selectedList.add(item.toForwardTargetInfo())
            checkSelectAll(groupList)
        } else {
            _selectedList.add(item.toForwardTargetInfo())
            checkSelectAll(groupList)
        }
    }

    /**
     * 多项选择时，全选点击
     */
    fun onClickSelectAll(groupList: List<GroupInfo>) {
        // The new state comes from the stored flag, not from the list. With groups [A, B, C], only
        // A selected and the flag false, B and C are added and the flag becomes true; a second
        // press removes A, B and C. Selected entries whose ids are not in groupList are never
        // touched.
        val currentSelectAll = selectAll.value
        updateSelectAll(!currentSelectAll)

        for (item in groupList) {
            val isSelected = _selectedList.any { it.id == item.id }
            if (!currentSelectAll) {
                if (!isSelected) {
                    _selectedList.add(item.toForwardTargetInfo())
                }
            } else {
                if (isSelected) {
                    _selectedList.removeAll { it.id == item.id }
                }
            }
        }
    }

    /**
     * 检查是否全部选中
     */
    fun checkSelectAll(groupList: List<GroupInfo>) {
        // An empty groupList leaves allSelected true, so the flag turns on with nothing selected;
        // otherwise the scan stops at the first group whose id is missing.
        var allSelected = true
        for (item in groupList) {
            var found = false
            for (selectItem in selectedList) {
                if (selectItem.id == item.id) {
                    found = true
                    break
                }
            }
            if (!found) {
                allSelected = false
                break
            }
        }

        updateSelectAll(allSelected)
    }

    /**
     * 显示确认对话框
     */
    fun showConfirm(forwardDialogInfo: ForwardDialogInfo) {
        // The dialog stays visible while this holds a non-null value, until hideConfirm clears it.
        _forwardDialogInfo.value = forwardDialogInfo
    }

    /**
     * 隐藏确认对话框
     */
    fun hideConfirm() {
        _forwardDialogInfo.value = null
    }
}
