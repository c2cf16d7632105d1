/*
 * Backs one paged list of favourites. setCategory and setEnableSearch must come before the first
 * refreshCollectList, because every fetch reads the category's types and, with search on, the
 * current key. refreshCollectList restarts at page 1 and cancels any fetch in flight.
 * loadCollectList appends the next page only when more remain and none is running. Pin and delete
 * go to the server and then broadcast on FlowBus, so every instance (other categories, the search
 * page) refreshes or drops the ids. registerEvents, started from init, listens for those
 * broadcasts and for the search key and search taps.
 */
package com.jallano.module.account.ui.collect

import android.app.Activity
import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.hjq.toast.Toaster
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.therouter.TheRouter
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.datamodel.CollectInfo
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.account.R
import com.jallano.module.account.model.CollectCategory
import com.jallano.module.account.repo.AccountRepo
import com.jallano.module.account.repo.req.ModifyCollectReq
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * One list of favourites (a category's page, the search page, a page of the picker of favourites
 * to send): paged from the server by the category's types and, with search on, the search key;
 * opening, pinning and deleting an item.
 */
class CollectChildViewModel(val app: Application) : BaseBisViewModel(app) {
    private var category: CollectCategory? = null
    private var enableSearch = false

    /**
     * Changes only through the search-key event, and only with search on.
     */
    private val _searchKey = mutableStateOf("")
    val searchKey: State<String> = _searchKey

    private val _collectList = mutableStateListOf<CollectInfo>()
    val collectList: List<CollectInfo> get() = _collectList

    /**
     * The next page to request; it advances only after a page has loaded.
     */
    private var page: Int = 1
    private var fetchJob: Job? = null
    val refreshState = UltraSwipeRefreshState(false, false)
    private val _hasMore = mutableStateOf(false)
    val hasMore: State<Boolean> = _hasMore

    /** The item whose operator dialog shows; null for none. */
    private val _operatorDialogInfo = mutableStateOf<CollectInfo?>(null)
    val operatorDialogInfo: State<CollectInfo?> = _operatorDialogInfo

    fun setCategory(category: CollectCategory) {
        this.category = category
    }

    /** With search on, the list follows the search key of CollectViewModel and reloads on its search. */
    fun setEnableSearch(enable: Boolean) {
        enableSearch = enable
    }

    fun refreshCollectList() {
        // Cancelling first keeps a slower answer for an older page from landing in the list after
        // the restart.
        fetchJob?.cancel()
        page = 1
        refreshState.isRefreshing = true
        fetchCollectList()
    }

    fun loadCollectList() {
        // `!= true` also passes when no fetch was ever started and fetchJob is null.
        if (hasMore.value && fetchJob?.isActive != true) {
            refreshState.isLoading = true
            fetchCollectList()
        }
    }

    private fun fetchCollectList() {
        fetchJob = getVMScope().launch {
            try {
                // Without a category an empty type is sent. With search off an empty key is sent,
                // whatever has been typed.
                val res = AccountRepo.getCollectList(page, category?.type.orEmpty(), if (enableSearch) searchKey.value else "")
                // Page 1 replaces the list. Clearing only once the answer is in keeps the old
                // items on screen during a refresh.
                if (page == 1) _collectList.clear()
                // Items whose id is already listed are skipped, so an item that moved between
                // pages is not shown twice.
                _collectList.addAll(res.data.orEmpty().map { it.toCollectInfo() }.filter { info -> _collectList.none { it.id == info.id } })
                // Missing page numbers count as 0, which gives false; for example, currentPage 2
                // and lastPage 3 gives true.
                _hasMore.value = (res.currentPage ?: 0) < (res.lastPage ?: 0)
                page++
            } finally {
                // A job cancelled by a newer refresh leaves the indicators to that refresh. If the
                // request throws, this still stops the indicators and sets the page state before
                // the exception propagates.
                if (isActive) {
                    refreshState.isRefreshing = false
                    refreshState.isLoading = false
                    _statePage.value = UIState.Success()
                }
            }
        }
    }

    /** Opens the item's detail page: text and links, pictures and videos, files. */
    fun onClickItem(activity: Activity, info: CollectInfo) {
        val path = when (info.type) {
            CollectInfo.TYPE_TEXT, CollectInfo.TYPE_LINK -> "account/collectTextDetail"
            CollectInfo.TYPE_IMAGE, CollectInfo.TYPE_VIDEO -> "account/collectMediaDetail"
            CollectInfo.TYPE_FILE -> "account/collectFileDetail"
            else -> return
        }
        TheRouter.build(path).withString("id", info.id).navigation(activity)
    }

    fun updateOperatorDialogInfo(info: CollectInfo?) {
        _operatorDialogInfo.value = info
    }

    /** Pins the item, or unpins a pinned one; every list reloads. */
    fun onClickTop(info: CollectInfo) {
        getVMScope().launch {
            // The flag is flipped from the item's current state: 1 pins, 0 unpins.
            AccountRepo.modifyCollect(ModifyCollectReq(info.id, top = if (info.top) 0 else 1))
            Toaster.show(if (info.top) R.string.account_collect_cancel_top_success else R.string.account_collect_top_success)
            // Broadcast rather than a local refresh, so other lists showing the item reorder too.
            FlowBus.emit("Collect-refreshCollectList", Unit)
        }
    }

    /** Deletes the items; every list drops them. */
    fun onClickDelete(list: List<CollectInfo>) {
        val ids = list.map { it.id }
        // An empty selection sends no request.
        if (ids.isEmpty()) return
        getVMScope().launch {
            AccountRepo.deleteCollect(ids)
            Toaster.show(R.string.account_collect_delete_success)
            FlowBus.emit("Collect-deleteCollectSuccess", ids)
        }
    }

    init {
        registerEvents()
    }

    override fun registerEvents() {
        getVMScope().launch {
            // Each listener gets its own child coroutine so that all four collect at the same
            // time.
            launch {
                FlowBus.autoRemoveCollect<List<String>>("Collect-deleteCollectSuccess").collectLatest { ids ->
                    _collectList.removeIf { it.id in ids }
                }
            }
            launch {
                FlowBus.autoRemoveCollect<Unit>("Collect-refreshCollectList").collectLatest {
                    // An instance with no category was never set up for a list, so it skips the
                    // refresh.
                    if (category != null) refreshCollectList()
                }
            }
            launch {
                FlowBus.autoRemoveCollect<String>("Collect-collectSearchKeyChanged").collectLatest {
                    if (enableSearch) _searchKey.value = it
                }
            }
            launch {
                FlowBus.autoRemoveCollect<Unit>("Collect-collectClickSearch").collectLatest {
                    if (enableSearch) refreshCollectList()
                }
            }
        }
    }
}
