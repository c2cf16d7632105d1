/*
 * Holds the friend-selection state for a mass-message screen: a search query exposed as a
 * read-only StateFlow and a Compose snapshot list of chosen targets that taps on friends toggle.
 * Navigation sends the current selection with the FRIEND forward type to the edit route, and a bus
 * event closes the screen after sending.
 */
package com.jallano.module.chat.ui.mass.friend

import android.app.Application
import androidx.compose.runtime.mutableStateListOf
import com.therouter.TheRouter
import com.jallano.api.model.FriendInfo
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.datamodel.toForwardTargetInfo
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.chat.model.MassMessageForwardType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MassMessageSelectFriendViewModel(
    application: Application
) : BaseBisViewModel(application) {

    private val _searchQuery = MutableStateFlow("")
    val searchQuery = _searchQuery.asStateFlow()

    /**
     * Compose snapshot list, so UI reading it recomposes on add or remove; entries are matched to
     * friends by comparing their id with FriendInfo.userId.
     */
    private val _selectedList = mutableStateListOf<ForwardTargetInfo>()

    init {
        registerEvents()
    }

    /**
     * Returns the live list itself, so callers see later toggles.
     */
    fun getSelectedList(): List<ForwardTargetInfo> {
        return _selectedList
    }

    fun onSearchKey(search: String) {
        _searchQuery.value = search
    }

    fun clickItem(item: FriendInfo) {
        val list = _selectedList.toList()

        // Toggle: a first tap adds the friend, and a second tap removes every entry with that id.
        if (list.none { it.id == item.userId }) {
            _selectedList.add(item.toForwardTargetInfo())
        } else {
            _selectedList.removeAll { it.id == item.userId }
        }
    }

    fun toMassMessageEditActivity() {
        TheRouter.build("chat/massMessageEdit")
            .withObject("massMessageForwardType", MassMessageForwardType.FRIEND)
            .withObject("massMessageTargetList", getSelectedList())
            .navigation()
    }

    override fun registerEvents() {
        // The inner launch keeps the bus collection in its own child coroutine under the view model scope.
        getVMScope().launch {
            launch {
                // Close the screen once the mass message has been sent
                FlowBus.autoRemoveCollect<Unit>("Chat-MassMessageSuccess").collectLatest {
                    destroyActivity()
                }
            }
        }
    }
}
