/*
 * Renders one page of the coupon list as a full-size lazy column. Each coupon becomes a row keyed
 * by its id and drawn by CouponItemContent, which wires the row's send button to onClickSend. When
 * the list is empty and the shared uiState is not Loading, a single empty-state row is added
 * instead, so the empty picture is not shown while data is still loading.
 */
package com.jallano.module.account.ui.vip.coupons

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.jallano.lib.common.datamodel.UIState
import com.jallano.module.account.model.VipCouponInfo

/**
 * 子页面 LazyColumn 的内容 Composable
 */
internal class ChildPageLazyColumn(
    private val couponList: List<VipCouponInfo>,
    private val activity: VipCouponsListActivity,
    private val onClickSend: (String, String) -> Unit,
    private val uiState: MutableState<UIState>
) {
    @Composable
    fun Content() {
        LazyColumn(
            modifier = Modifier.Companion.fillMaxSize(),
        ) {
            // 优惠券列表
            items(
                count = couponList.size,
                key = ItemsKeyFunction({ it.id }, couponList),
                contentType = ItemsContentTypeFunction(ItemsNoContentType(), couponList) // 不使用 contentType
            ) { index ->
                // 将 item composable 提取为单独的类
                CouponItemContent(couponList, activity, onClickSend)
                    .run { Content(index = index) }
            }

            // 空视图
            if (uiState.value !is UIState.Loading && couponList.isEmpty()) {
                // Both conditions must hold for this row to appear. For example, an empty list
                // during Loading renders no rows at all.
                item(key = "empty", contentType = "emptyView") {
                    EmptyViewItem(activity).run { Content() }
                }
            }
        }
    }
}
