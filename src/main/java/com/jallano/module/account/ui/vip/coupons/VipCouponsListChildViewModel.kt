/*
 * Keeps a paged list of VIP coupons for one coupon type in Compose state, so the UI redraws as
 * items and the more-pages flag change. refreshCouponList restarts from page 1, and loadCouponList
 * asks for the next page only when hasMore is set. Both then call fetchCouponList, which requests
 * the current page from AccountRepo, merges the results without duplicate ids and clears the
 * swipe-refresh flags. FlowBus events for a paid VIP card or a sent coupon start a refresh.
 */
package com.jallano.module.account.ui.vip.coupons

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.account.model.VipCouponInfo
import com.jallano.module.account.repo.AccountRepo
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class VipCouponsListChildViewModel(val app: Application) : BaseBisViewModel(app) {
    /**
     * Passed to AccountRepo on every fetch, so set it before the first refresh.
     */
    var type: Int = 0

    private val _couponList = mutableStateListOf<VipCouponInfo>()
    val couponList: List<VipCouponInfo> get() = _couponList

    /**
     * Next page to request; it starts at 1 and advances only after a fetch returns.
     */
    private var page: Int = 1
    val refreshState = UltraSwipeRefreshState(false, false)
    private val _hasMore = mutableStateOf(false)
    val hasMore: State<Boolean> = _hasMore

    fun refreshCouponList() {
        // 重置到第一页
        page = 1
        refreshState.isRefreshing = true

        // 重新获取数据
        fetchCouponList()
    }

    fun loadCouponList() {
        // 如果有更多数据，则加载
        if (hasMore.value) {
            refreshState.isLoading = true

            // 获取数据
            fetchCouponList()
        }
    }

    private fun fetchCouponList() {
        getVMScope().launch {
            val startTime = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS)
            try {
                val res = AccountRepo.getSelfVipCouponList(type, page)

                // 确保加载动画显示至少500ms
                val elapsedTime = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS) - startTime
                val minDelay = 500.toDuration(DurationUnit.MILLISECONDS)
                // Only pull-to-refresh waits: a response after 120 ms waits 380 ms more, while
                // load-more shows results at once.
                if (refreshState.isRefreshing) {
                    val remainingDelay = minDelay - elapsedTime
                    if (remainingDelay > Duration.ZERO) delay(remainingDelay)
                }

                val dataList = res.data ?: emptyList()
                // Page 1 replaces the list, and later pages append to it.
                if (page == 1) {
                    _couponList.clear()
                }

                // Drops ids repeated within the page and ids already shown, so overlapping pages
                // add no duplicates.
                _couponList.addAll(dataList.map { it.toVipCouponInfo() }.distinctBy { it.id }.filter { info -> _couponList.find { it.id == info.id } == null })
                // 检查是否还有更多数据
                _hasMore.value = res.currentPage != res.lastPage
                // 增加页码，准备下一次加载
                page++
            } finally {
                // 停止刷新和加载动画
                if (refreshState.isRefreshing) refreshState.isRefreshing = false
                if (refreshState.isLoading) refreshState.isLoading = false

                // The finally block also runs when the request throws, and page stays unchanged,
                // so the next load asks for the same page.
                _statePage.value = UIState.Success()
            }
        }
    }

    init {
        registerEvents()
    }

    override fun registerEvents() {
        getVMScope().launch {
            // Each collector runs in its own child coroutine, so both events are heard at the same
            // time.
            launch {
                //支付成功
                FlowBus.autoRemoveCollect<Unit>("Pay-PayVipCardSuccess").collectLatest {
                    refreshCouponList()
                }
            }
            launch {
                //发送优惠券成功
                FlowBus.autoRemoveCollect<String>("Account-SEND_VIP_COUPON_SUCCESS").collectLatest {
                    refreshCouponList()
                }
            }
        }
    }
}
