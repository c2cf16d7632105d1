/*
 * Tab-click callback that animates the pager to a fixed page index and suspends until the scroll
 * animation ends or is cancelled.
 */
package com.jallano.module.account.ui.vip.coupons

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

/**
 * Tab 点击跳转到指定页面的 Lambda
 */
internal class ScrollToPageAction(private val pagerState: PagerState, private val index: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = pagerState.animateScrollToPage(index)
}
