/*
 * Refresh callback that sets the view model's type to this page's type and only then calls
 * refreshCouponList.
 */
package com.jallano.module.account.ui.vip.coupons

import kotlinx.coroutines.CoroutineScope

/**
 * 刷新优惠券列表 Lambda
 */
internal class ChildPageRefreshAction(private val viewModel: VipCouponsListChildViewModel, private val type: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.type = type
        viewModel.refreshCouponList()
    }
}
