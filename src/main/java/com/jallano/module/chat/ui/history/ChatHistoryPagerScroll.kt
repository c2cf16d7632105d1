/*
 * Returns a suspend block that animates pagerState to page index; it must run in a coroutine and
 * suspends until the scroll ends.
 */
package com.jallano.module.chat.ui.history

import androidx.compose.foundation.pager.PagerState

fun ChatHistoryCategoryActivity.ChatHistoryPagerScroll(pagerState: PagerState, index: Int): suspend () -> Unit = suspend {
    pagerState.animateScrollToPage(index)
}
