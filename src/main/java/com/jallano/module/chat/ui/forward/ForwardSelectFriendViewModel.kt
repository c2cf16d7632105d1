/*
 * Holds the state of the forward-target picker: the search text, the chosen targets, the
 * select-all flag and the pending confirm dialog. In single-select mode a tapped friend goes
 * straight to the confirm dialog. In multi-select mode a tap toggles that friend in the chosen
 * set, matched by comparing target id with friend userId. Every selection change rechecks the
 * select-all flag against the friend list the caller passes in.
 */
package com.jallano.module.chat.ui.forward

import android.app.Application

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

import com.jallano.api.model.FriendInfo
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.datamodel.toForwardTargetInfo
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.chat.model.ForwardDialogInfo

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ForwardSelectFriendViewModel(application: Application) : BaseBisViewModel(application) {

    // 是否多选
    var multiSelect: Boolean = false

    //转发类型
    var forwardType :Int = 0

    //搜索
    private val _searchQuery = MutableStateFlow("")
    val searchQuery = _searchQuery.asStateFlow()
    fun onSearchKey(search : String){
        _searchQuery.value = search
    }

    //选择好友
    private val _selectedList = mutableStateListOf<ForwardTargetInfo>()
    /**
     * Returns the same snapshot list typed as read-only, so Compose readers see each later add or
     * remove.
     */
    val selectedList : List<ForwardTargetInfo> get() = _selectedList

    //初始化已选中的数据
    fun setOriginalSelectedList(selectedList: List<ForwardTargetInfo>,friendList: List<FriendInfo>){
        _selectedList.clear()
        // Stores each entry's copy() rather than the caller's object, and clearing first means a
        // second call replaces the selection instead of merging into it.
        _selectedList.addAll(selectedList.map { it.copy() })

        //检查全选按钮是否应该为勾选状态
        checkSelectAll(friendList)
    }

    //确认弹窗
    private val _forwardDialogInfo = mutableStateOf<ForwardDialogInfo?>(null)
    val forwardDialogInfo : State<ForwardDialogInfo?> = _forwardDialogInfo

    //全选
    private val _selectAll = mutableStateOf(false)
    val selectAll : State<Boolean> = _selectAll
    private fun updateSelectAll(selectAll: Boolean){
        _selectAll.value = selectAll
    }

    //点击好友
    fun clickItem(item : FriendInfo,friendList: List<FriendInfo>){
        if (!multiSelect){
            showConfirm(ForwardDialogInfo(listOf(item.toForwardTargetInfo())))
        }
        else{
            // removeIf drops every entry with that id, so duplicate entries are all removed
            // together.
            if (_selectedList.any { it.id == item.userId }){
                _selectedList.removeIf { it.id == item.userId }
            }
            else{
                _selectedList.add(item.toForwardTargetInfo())
            }

            //检查全选按钮是否应该为勾选状态
            checkSelectAll(friendList)
        }
    }
   //全选操作
    fun onClickSelectAll(friendList: List<FriendInfo>){
        // The old flag decides the action: when it is false, every friend not yet chosen is added;
        // when it is true, every friend in friendList is removed. Chosen targets outside
        // friendList stay in both cases.
        val currentSelectAll = selectAll.value

        updateSelectAll(!currentSelectAll)

        friendList.forEach { item ->
            val isAlreadySelected = _selectedList.any { it.id == item.userId }

            if (!currentSelectAll){
                if (!isAlreadySelected){
                    _selectedList.add(item.toForwardTargetInfo())
                }
            }else{
                if (isAlreadySelected){
                    _selectedList.removeIf { it.id == item.userId }
                }
            }
        }
    }

    //检查全选按钮是否应该为勾选状态
    fun checkSelectAll(friendList: List<FriendInfo>){
        // all returns true on an empty list, so with no friends the select-all flag turns on.
        val allSelected = friendList.all { friend ->
            selectedList.any { it.id == friend.userId }
        }
        updateSelectAll(allSelected)
    }

    fun showConfirm(forwardDialogInfo : ForwardDialogInfo){
        _forwardDialogInfo.value = forwardDialogInfo
    }

    /**
     * Setting null removes the pending dialog, since forwardDialogInfo holds a value only while a
     * confirmation is showing.
     */
    fun hideConfirm(){
        _forwardDialogInfo.value = null
    }
}
