/*
 * Holds the state for a screen that lists one user's dynamic posts. It pages through the
 * repository, merges the results into an observable Compose list, and drives the pull-to-refresh
 * and load-more indicators. refreshDynamicList starts again from page one, and loadDynamicList
 * continues only while more pages remain. Both go through getDynamicList, which advances the page
 * counter after a fetch succeeds. Deleting a post emits a bus event that this same view model
 * listens for, so a deletion or a newly released post triggers a full refresh. userId must be set
 * before the first load.
 */
package com.jallano.module.dynamic.ui.user

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.therouter.TheRouter
import com.jallano.api.model.MediaInfo
import com.jallano.api.service.AccountService
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.dynamic.model.DynamicInfo
import com.jallano.module.dynamic.repo.DynamicRepo
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class UserDynamicViewModel(val app: Application) : BaseBisViewModel(app) {
    /**
     * 账户服务
     */
    private val accountService by lazy {
        TheRouter.get(AccountService::class.java)
    }

    /**
     * 用户id
     */
    var userId = ""

    /**
     * 自己的id
     */
    private val _selfId = mutableStateOf("")
    val selfId: State<String> = _selfId

    /**
     * 获取用户信息
     */
    private fun getUserInfo() {
        // If the service or the current user is null, selfId stays empty, and list items are then
        // mapped against that empty id.
        accountService?.getUser()?.let {
            _selfId.value = it.userId
        }
    }

    /**
     * 动态列表
     */
    private var page: Int = 1
    val refreshState = UltraSwipeRefreshState(false, false)
    private val _hasMore = mutableStateOf(false)
    val hasMore: State<Boolean> = _hasMore

    /**
     * 列表
     */
    private val _dynamicList = mutableStateListOf<DynamicInfo>()
    val dynamicList: List<DynamicInfo> get() = _dynamicList

    /*
    * 更多按钮弹窗信息
    * */
    private val _moreDialogInfo = mutableStateOf<DynamicInfo?>(null)
    val moreDialogInfo: State<DynamicInfo?> = _moreDialogInfo
    fun updateMoreDialogInfo(dynamic: DynamicInfo?) {
        _moreDialogInfo.value = dynamic
    }

    /**
     * 删除弹窗信息
     **/
    private val _deleteDialogInfo = mutableStateOf("")
    val deleteDialogInfo: State<String> = _deleteDialogInfo
    fun updateDeleteDialogInfo(dynamicId: String) {
        _deleteDialogInfo.value = dynamicId
    }

    /**
     * getUserInfo runs synchronously before the listeners start, so selfId is already set when any
     * event-driven refresh maps items.
     */
    init {
        getUserInfo()
        registerEvents()
    }

    /**
     * 跳转动态详情/举报/媒体
     */
    fun toDynamicDetail(dynamicId: String) {
        TheRouter.build("dynamic/detail")
            .withString("dynamicId", dynamicId)
            .navigation()
    }

    fun toReport(id: String){
        TheRouter.build("account/userIdList")
            .withString("id", id)
            .withInt("type", 3)
            .navigation()
    }

    fun toMediaDetail(index: Int, mediaList: List<MediaInfo>) {
        TheRouter.build("common/mediaDetail")
            .withInt("index", index)
            .withObject("mediaList", mediaList)
            .navigation()
    }

    fun refreshDynamicList() {
        page = 1
        refreshState.isRefreshing = true
        getDynamicList()
    }

    fun loadDynamicList() {
        // hasMore starts false, so load-more does nothing until a first fetch reports that further
        // pages exist.
        if (hasMore.value) {
            refreshState.isLoading = true
            getDynamicList()
        }
    }

    private fun getDynamicList() {
        getVMScope().launch {
            val startTime = System.currentTimeMillis().milliseconds
            try {
                val userDynamicListResponse = DynamicRepo.getUserDynamicList(page, userId)
                // For example, current page 2 of last page 3 gives true, while 3 of 3 gives false
                // and stops further loading.
                val hasMoreData = userDynamicListResponse.currentPage != userDynamicListResponse.lastPage

                val dynamicList = userDynamicListResponse.data ?: emptyList()
                // Clearing only on page one lets a refresh replace stale items while later pages
                // append to them.
                if (page == 1) {
                    _dynamicList.clear()
                }
                _dynamicList.addAll(
                    dynamicList.map {
                        it.toDynamicInfo(selfId.value)
                    }.distinctBy {
                        it.id
                    }.filter { data ->
                        this@UserDynamicViewModel.dynamicList.none { it.id == data.id }
                    }
                )
                _hasMore.value = hasMoreData
                page++
            } finally {
                val endTime = System.currentTimeMillis().milliseconds
                val requestDuration = endTime - startTime
                // 刷新状态至少保持500毫秒
                if (refreshState.isRefreshing) {
                    // For example, a 120 ms request waits a further 380 ms, while a 700 ms request
                    // gives a negative remainder and no delay.
                    val delayday = 500.milliseconds - requestDuration
                    if (delayday > Duration.ZERO) {
                        delay(delayday)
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

    //删除动态
    fun deleteDynamic(id: String) {
        getVMScope().launch {
            showLoading()
            DynamicRepo.deleteDynamic(id)
            // Emitted only after the delete call returns; this view model's own listener then
            // reloads page one.
            FlowBus.emit("Dynamic-deleteDynamicSuccess", Unit)
            dismissLoading()
        }
    }

    override fun registerEvents() {
        getVMScope().launch {
            // Each key is collected in its own child coroutine because collectLatest suspends for
            // as long as the flow runs, and a second collection in the same coroutine would never
            // start.
            launch {
                FlowBus.autoRemoveCollect<Unit>("Dynamic-releaseDynamicSuccess")
                    .collectLatest {
                        refreshDynamicList()
                    }
            }
            launch {
                FlowBus.autoRemoveCollect<Unit>("Dynamic-deleteDynamicSuccess")
                    .collectLatest { refreshDynamicList() }
            }
        }
    }
}
