/*
 * Draws the coupon pager's tab indicator through PagerTabIndicator, passing it the tab positions,
 * the pager state and a fixed width of 74.dp.
 */
package com.jallano.module.account.ui.vip.coupons

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.jallano.lib.common.ui.PagerTabIndicator

/**
 * 优惠券列表指示器的内容 Composable
 */
internal class PagerIndicatorContent(
    private val pagerState: PagerState
) {
    @Composable
    fun Content(tabPositions: List<TabPosition>) {
        PagerTabIndicator(tabPositions, pagerState, width = 74.dp)
    }
}
