/*
 * Keeps the state behind the dynamic feed home screen: the current user's id, name and avatar, a
 * paged list of DynamicInfo, and the items targeted by the more and delete dialogs. Refresh and
 * load-more each set a flag on the shared swipe-refresh state, then run one fetch coroutine that
 * reads the shared page counter. Deleting emits a bus event, and this view model also listens for
 * that event and the release event, refreshing the list on either. The navigation methods only
 * build routes with arguments.
 */
package com.jallano.module.dynamic.ui.home

import android.app.Application

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.therouter.TheRouter
import com.jallano.api.model.MediaInfo
import com.jallano.api.service.AccountService
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.dynamic.model.DynamicInfo
import com.jallano.module.dynamic.repo.DynamicRepo

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class DynamicHomeViewModel(val app: Application) : BaseBisViewModel(app) {
    private val accountService by lazy { TheRouter.get(AccountService::class.java) }
    /**
     * Each fetched item is converted using this id, so init fills it before any fetch runs.
     */
    private val _selfId = mutableStateOf("")
    val selfId: State<String> = _selfId
    private val _selfName = mutableStateOf("")
    val selfName: State<String> = _selfName
    private val _selfAvatar = mutableStateOf("")
    val selfAvatar: State<String> = _selfAvatar

    /**
     * Holds the next page to request. It goes up by one after each successful fetch and is reset
     * to 1 by a refresh; a request that throws leaves it unchanged.
     */
    private var page = 1
    val refreshState = UltraSwipeRefreshState(isRefreshing = false, isLoading = false)
    private val _hasMore = mutableStateOf(false)
    val hasMore: State<Boolean> = _hasMore
    /**
     * Cleared only when a page-1 response arrives, so the old items stay visible while a refresh
     * is in flight.
     */
    private val _dynamicList = mutableStateListOf<DynamicInfo>()

    private val _moreDialogInfo = mutableStateOf<DynamicInfo?>(null)
    val moreDialogInfo: State<DynamicInfo?> = _moreDialogInfo
    private val _deleteDialogInfo = mutableStateOf("")
    val deleteDialogInfo: State<String> = _deleteDialogInfo

    init {
        getUserInfo()
        registerEvents()
    }

    private fun getUserInfo() {
        val user = accountService?.getUser()
        // With no service or no user, the three self fields keep their initial values.
        user ?: return
        _selfId.value = user.userId
        _selfName.value = user.nickname
        _selfAvatar.value = user.avatar
    }

    fun getDynamicList(): List<DynamicInfo> {
        return _dynamicList
    }

    fun toDynamicRelease() {
        TheRouter.build("dynamic/release").navigation()
    }

    fun updateMoreDialogInfo(dynamic: DynamicInfo?) {
        _moreDialogInfo.value = dynamic
    }

    fun updateDeleteDialogInfo(dynamicId: String) {
        _deleteDialogInfo.value = dynamicId
    }

    fun toDynamicDetail(dynamicId: String) {
        TheRouter.build(
            "dynamic/detail",
        ).withString("dynamicId", dynamicId).navigation()
    }

    fun toReport(id: String) {
        TheRouter.build(
            "account/userIdList",
        ).withString("id", id).withInt("type", 3).navigation()
    }

    fun toMediaDetail(index: Int, mediaList: List<MediaInfo>) {
        TheRouter.build(
            "common/mediaDetail",
        ).withInt("index", index).withObject("mediaList", mediaList).navigation()
    }

    fun toUserDynamic(userId: String, userName: String) {
        TheRouter.build(
            "dynamic/user",
        ).withString("userId", userId).withString("userName", userName).navigation()
    }

    fun refreshDynamicList() {
        page = 1
        refreshState.isRefreshing = true
        fetchDynamicList()
    }

    fun loadDynamicList() {
        // hasMore starts false and is only set by a completed fetch, so load-more does nothing
        // until a refresh has run.
        if (!hasMore.value) return
        refreshState.isLoading = true
        fetchDynamicList()
    }

    private fun fetchDynamicList() {

        getVMScope().launch {
            val startTime = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS)
            try {
                val response = DynamicRepo.getDynamicList(page)
                val data = response.data ?: emptyList()
                // For example, currentPage 2 with lastPage 3 gives true, and 3 with 3 gives false.
                val newHasMore = response.currentPage != response.lastPage
                if (page == 1) {
                    _dynamicList.clear()
                }
                // Duplicates are removed within the page, then ids already in the list are
                // filtered out. If the list holds a and b and the page returns b, c, c, only c is
                // added.
                val items = data.map { it.toDynamicInfo(_selfId.value) }.distinctBy { it.id }
                _dynamicList.addAll(items.filter { newItem ->
                    getDynamicList().none { it.id == newItem.id }
                })
                _hasMore.value = newHasMore
                page++
            } finally {
                // This block runs after success or an exception, so both indicators are cleared
                // and the page state is set either way.
                val requestDuration = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS) - startTime
                if (refreshState.isRefreshing) {
                    // keep the refresh indicator visible for at least 500 ms
                    val refreshingDuration = 500.toDuration(DurationUnit.MILLISECONDS)
                    // For example, a 200 ms request waits 300 ms more, while a 700 ms request
                    // gives a negative remainder and no wait.
                    val remain = refreshingDuration - requestDuration
                    if (remain > Duration.ZERO) {
                        delay(remain)
                    }
                    refreshState.isRefreshing = false
                }
                if (refreshState.isLoading) {
                    refreshState.isLoading = false
                }
                _statePage.value = UIState.Success()

            }
        }
    }

    /**
     * The item is not removed locally; the emitted event reaches registerEvents, which refreshes
     * the list.
     */
    fun deleteDynamic(id: String) {
        getVMScope().launch {
            showLoading()
            DynamicRepo.deleteDynamic(id)
            FlowBus.emit("Dynamic-deleteDynamicSuccess", Unit)
            dismissLoading()
        }
    }

    override fun registerEvents() {
        // Each collector suspends indefinitely, so the two run in separate child coroutines;
        // collectLatest cancels an unfinished handler when a newer event arrives.
        getVMScope().launch {
            launch {
                FlowBus.autoRemoveCollect<Unit>("Dynamic-releaseDynamicSuccess").collectLatest {
                    refreshDynamicList()
                }
            }
            launch {
                FlowBus.autoRemoveCollect<Unit>("Dynamic-deleteDynamicSuccess").collectLatest {
                    refreshDynamicList()
                }
            }
        }
    }
}
