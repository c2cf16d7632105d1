/*
 * Keeps the collect screen's state in Compose snapshot state: a select-mode flag, the selected
 * collects and the search key. Search edits and search clicks are sent out on FlowBus under string
 * keys. A delete-success event from FlowBus trims the selection and ends select mode.
 */
package com.jallano.module.account.ui.collect

import android.app.Application

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.therouter.TheRouter
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.datamodel.CollectInfo
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.account.model.CollectCategory

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class CollectViewModel(val app: Application) : BaseBisViewModel(app) {
    /**
     * Built on first access, then reused for the view model's lifetime.
     */
    val collectCategoryList by lazy {
        CollectCategory.assembleCategories()
    }

    private val _selectMode = mutableStateOf(false)
    val selectMode: State<Boolean> = _selectMode
    private val _selectedList = mutableStateListOf<CollectInfo>()
    val selectedList: List<CollectInfo> get() = _selectedList

    private val _searchKey = mutableStateOf("")
    val searchKey: State<String> = _searchKey

    fun updateSearchKey(key: String) {
        _searchKey.value = key
        // The state changes at once, while the bus emit runs later in a coroutine.
        getVMScope().launch {
            FlowBus.emit("Collect-collectSearchKeyChanged", key)
        }
    }

    fun onClickSearch() {
        getVMScope().launch {
            FlowBus.emit("Collect-collectClickSearch", Unit)
        }
    }

    fun updateSelectMode(selectMode: Boolean) {
        this._selectMode.value = selectMode
        // Leaving select mode always empties the selection, so the next session starts with
        // nothing picked.
        if (!selectMode) _selectedList.clear()
    }

    // Toggles the item's selection by id
    fun onClickItem(item: CollectInfo) {
        // On an empty list the id lookup is skipped and the item is simply added, which gives the
        // same result as the toggle.
        if (_selectedList.isNotEmpty()) {
            val index = _selectedList.indexOfFirst {
                it.id == item.id
            }

            if (index == -1) {
                _selectedList.add(item)
            } else {
                _selectedList.removeIf {
                    it.id == item.id
                }
            }
        } else _selectedList.add(item)
    }

    fun toCollectSearch() {
        TheRouter.build("account/collectSearch").navigation()
    }

    /**
     * This runs after the property initializers above, so the collector finds the selection state
     * already built.
     */
    init {
        registerEvents()
    }

    override fun registerEvents() {
        getVMScope().launch {
            launch {
                // Drops deleted collects from the selection and leaves select mode
                FlowBus.autoRemoveCollect<List<String>>("Collect-deleteCollectSuccess").collectLatest { idList ->
                    _selectedList.removeIf { idList.contains(it.id) }
                    // This also clears any selection left after the removal.
                    updateSelectMode(false)
                }
            }
        }
    }
}
