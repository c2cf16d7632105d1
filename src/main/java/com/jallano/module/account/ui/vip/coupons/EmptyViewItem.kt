/*
 * Empty-state row for the coupon list, drawn with EmpView from the empty-coupon drawable, 160.dp
 * and the empty-coupon string.
 */
package com.jallano.module.account.ui.vip.coupons

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallano.lib.common.ui.EmpView
import com.jallano.module.account.R

/**
 * 空内容 Item 的内容 Composable
 */
internal class EmptyViewItem(
    private val activity: VipCouponsListActivity
) {
    @Composable
    fun LazyItemScope.Content() {
        // stringResource resolves the text from the current configuration, so it follows the
        // device locale on recomposition.
        EmpView(
            R.drawable.account_ic_vip_coupon_empty,
            160.dp,
            stringResource(R.string.account_vip_coupon_empty)
        )
    }
}
