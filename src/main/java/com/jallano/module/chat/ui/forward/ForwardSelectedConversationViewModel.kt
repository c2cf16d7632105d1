/*
 * Holds the selection state of a screen that picks conversations as forward targets. The mode is
 * Compose state and can be forced into multi-select. In single-select mode a click opens the
 * confirm dialog with that one conversation. In multi-select mode clicks toggle entries by id, and
 * after each change the select-all flag is recomputed against the conversation list the caller
 * passes. The whole selection can also be replaced from outside, which recomputes the flag the
 * same way.
 */
package com.jallano.module.chat.ui.forward

import android.app.Application

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

import com.jallano.api.model.ConversationInfo
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.datamodel.toForwardTargetInfo
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.chat.model.ForwardDialogInfo

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Forward Conversation View Model
 */
class ForwardSelectedConversationViewModel(application: Application) : BaseBisViewModel(application) {

    /**
     * 是否为多选模式
     */
    private val _multiSelect = mutableStateOf(false)
    /**
     * Read by clickItem on every click to choose between opening the dialog and toggling the
     * selection.
     */
    val multiSelect: State<Boolean> = _multiSelect

    private val _forceMultiSelect = mutableStateOf(false)
    val forceMultiSelect: State<Boolean> = _forceMultiSelect

    /**
     * 是否是全选
     */
    private val _selectAll = mutableStateOf(false)
    val selectAll: State<Boolean> = _selectAll

    /**
     * 搜索查询
     */
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * 已选择列表（使用 SnapshotStateList）
     */
    private val _selectedList = mutableStateListOf<ForwardTargetInfo>()
    val selectedList: List<ForwardTargetInfo>
        get() = _selectedList

    /**
     * 转发对话框信息
     */
    private val _forwardDialogInfo = mutableStateOf<ForwardDialogInfo?>(null)
    val forwardDialogInfo: State<ForwardDialogInfo?> = _forwardDialogInfo

    /**
     * 处理搜索查询
     */
    fun onSearchKey(search: String) {
        _searchQuery.value = search
    }

    /**
     * 设置多选模式
     */
    fun updateSelectMode(multiSelect: Boolean) {
        // Leaving multi-select clears the select-all flag but keeps _selectedList, so earlier
        // entries are still selected if the mode is turned on again.
        _multiSelect.value = multiSelect
        if (!multiSelect) {
            updateSelectAll(false)
        }
    }

    /**
     * Setting this true also switches multi-select on; setting it false leaves the current mode as
     * it is.
     */
    fun updateForceMultiSelect(forceMultiSelect: Boolean) {
        _forceMultiSelect.value = forceMultiSelect
        if (forceMultiSelect) {
            updateSelectMode(true)
        }
    }

    private fun updateSelectAll(selectAll: Boolean) {
        _selectAll.value = selectAll
    }

    /**
     * 对话点击
     */
    fun clickItem(item: ConversationInfo, conversationList: List<ConversationInfo>) {
        // In single-select mode the click never changes _selectedList; the dialog gets a
        // one-element list.
        if (!multiSelect.value) {
            showConfirm(ForwardDialogInfo(listOf(item.toForwardTargetInfo())))
            return
        }
        // If any entry has this id, every entry with that id is removed and the method returns
        // before the loop goes on over the changed list; otherwise the conversation is appended.
        if (_selectedList.isNotEmpty()) {
            for (v in _selectedList) {
                if (v.id == item.id) {
                    _selectedList.removeAll { it.id == item.id }
                    checkSelectAll(conversationList)
                    return
                }
            }
            _selectedList.add(item.toForwardTargetInfo())
            checkSelectAll(conversationList)
        } else {
            _selectedList.add(item.toForwardTargetInfo())
            checkSelectAll(conversationList)
        }
    }

    /**
     * 多项选择时，全选点击
     */
    fun onClickSelectAll(conversationList: List<ConversationInfo>) {
        // The toggle follows the stored flag. With conversations [A, B], nothing selected and the
        // flag false, A and B are added and the flag becomes true; pressing again removes both.
        // Entries for ids outside conversationList stay selected.
        val currentSelectAll = selectAll.value
        updateSelectAll(!currentSelectAll)

        for (item in conversationList) {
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
     * Entries are added exactly as given, with no copies made, then the flag is recomputed against
     * conversationList.
     */
    fun updateSelectedList(selectedList: List<ForwardTargetInfo>, conversationList: List<ConversationInfo>) {
        _selectedList.clear()
        _selectedList.addAll(selectedList)

        checkSelectAll(conversationList)
    }

    /**
     * 检查是否全部选中
     */
    private fun checkSelectAll(conversationList: List<ConversationInfo>) {
        // An empty conversationList leaves allSelected true; otherwise the flag is true only if
        // every conversation id appears in the selection.
        var allSelected = true
        for (item in conversationList) {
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
