/*
 * Backs a group picker for mass messaging by keeping a search query as a StateFlow and a
 * Compose-observable list of chosen groups as ForwardTargetInfo. Taps toggle groups in and out by
 * id, and the list is sent to the edit route. A bus listener started from init closes the screen
 * after a send succeeds.
 */
package com.jallano.module.chat.ui.mass.group

import android.app.Application
import androidx.compose.runtime.mutableStateListOf
import com.therouter.TheRouter
import com.jallano.api.model.GroupInfo
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.datamodel.toForwardTargetInfo
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.chat.model.MassMessageForwardType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MassMessageSelectGroupViewModel(
    application: Application
) : BaseBisViewModel(application) {
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * Compose state list, so adding or removing a group triggers recomposition; selectedList
     * exposes it typed as a read-only List.
     */
    private val _selectedList = mutableStateListOf<ForwardTargetInfo>()
    val selectedList: List<ForwardTargetInfo> get() = _selectedList

    init {
        registerEvents()
    }

    /**
     * 更新搜索关键词
     */
    fun onSearchKey(search: String) {
        _searchQuery.value = search
    }

    /**
     * 点击选择群组
     */
    fun clickItem(item: GroupInfo) {
        // Toggles by id, e.g. tapping group 5 once adds it and tapping again removes it; an empty
        // list always adds.
        if (_selectedList.isNotEmpty()) {
            val findResult = _selectedList.any { it.id == item.id }
            if (findResult) {
                _selectedList.removeIf { it.id == item.id }
            } else {
                _selectedList.add(item.toForwardTargetInfo())
            }
        } else {
            _selectedList.add(item.toForwardTargetInfo())
        }
    }

    /**
     * 跳转到群发消息编辑页
     */
    fun toMassMessageEditActivity() {
        TheRouter.build("chat/massMessageEdit")
            .withObject("massMessageForwardType", MassMessageForwardType.GROUP)
            .withObject("massMessageTargetList", selectedList)
            .navigation()
    }

    /**
     * 群发成功后关闭页面
     */
    override fun registerEvents() {
        getVMScope().launch {
            launch {
                // Each "Chat-MassMessageSuccess" event calls destroyActivity to close this page.
                FlowBus.autoRemoveCollect<Unit>("Chat-MassMessageSuccess").collectLatest {
                    destroyActivity()
                }
            }
        }
    }
}
