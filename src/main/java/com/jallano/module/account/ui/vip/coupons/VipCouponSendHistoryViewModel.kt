/*
 * Backs a paged list of VIP coupon send history with swipe-to-refresh and load-more. The refresh
 * and load calls set the matching indicator on refreshState and call fetchHistoryList, which
 * requests the page held in page from AccountRepo. It merges the converted rows into historyList
 * without repeating ids and records hasMore. onClickUser opens the friend-info route for a user
 * id.
 */
package com.jallano.module.account.ui.vip.coupons

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.therouter.TheRouter
import com.jallano.api.model.UserAddSource
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.account.model.VipCouponSendHistoryInfo
import com.jallano.module.account.repo.AccountRepo
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class VipCouponSendHistoryViewModel(val app: Application) : BaseBisViewModel(app){
    private val _historyList = mutableStateListOf<VipCouponSendHistoryInfo>()
    val historyList : List<VipCouponSendHistoryInfo> = _historyList

    /**
     * The next page number to request; it starts at 1 and goes up by one after each completed
     * fetch.
     */
    private var page = 1
    val refreshState = UltraSwipeRefreshState(false, false)
    private val _hasMore = mutableStateOf(false)
    val hasMore : State<Boolean> = _hasMore
    fun refreshHistoryList() {
        // Resetting to 1 makes the fetch clear the list before adding rows.
        page = 1
        refreshState.isRefreshing = true
        fetchHistoryList()
    }

    fun loadHistoryList() {
        // Only fetches when the last response reported another page.
        if(hasMore.value){
            refreshState.isLoading = true
            fetchHistoryList()
        }
    }

    private fun fetchHistoryList() {
        getVMScope().launch {
            try {
                val begin = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS)
                val resp = AccountRepo.getVipCouponSendHistoryList(page)
                val curPage = resp.currentPage
                val lastPage = resp.lastPage
                // For example, currentPage 2 and lastPage 3 gives true, while 3 and 3 gives false.
                val hasMore = curPage != lastPage
                val list = resp.data ?: emptyList()
                val end = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS)
                val interval = end - begin
                // keep the refresh indicator visible for at least 500 ms
                if(refreshState.isRefreshing){
                    // For example, if the request took 120 ms, this waits another 380 ms; a
                    // request over 500 ms waits not at all.
                    val delta = 500.toDuration(DurationUnit.MILLISECONDS) - interval
                    if(delta > Duration.ZERO){
                        delay(delta)
                    }
                }
                if(page == 1){
                    _historyList.clear()
                }
                val mdls = list.map { it.toVipCouponSendHistoryInfo() }
                // s1 drops repeated ids within this response, and s2 then drops ids already in the
                // list.
                val s1 = mdls.distinctBy { it.id }
                val s2 = s1.filter { info -> _historyList.all { info.id != it.id } }
                _historyList.addAll(s2)
                _hasMore.value = hasMore
                // This is reached only when the request did not throw, so a failed page is
                // requested again next time.
                page ++
            }finally {
                if (refreshState.isRefreshing) {
                    refreshState.isRefreshing = false
                }
                if (refreshState.isLoading) {
                    refreshState.isLoading = false
                }
                _statePage.value = UIState.Success()
            }
        }
    }

    fun onClickUser(userId: String) {
        TheRouter.build("contact/friendInfo")
            .withString("userId", userId)
            .withInt("from", UserAddSource.ID.source)
            .navigation()
    }
}
