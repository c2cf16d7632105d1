/*
 * Holds shared composable lambdas. The first renders nothing, the second calls Loading with true,
 * and the third draws the classic refresh footer for a swipe-refresh state.
 */
package com.jallano.module.account.ui.collect

import androidx.compose.runtime.Composable

import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.king.ultraswiperefresh.indicator.classic.ClassicRefreshFooter
import com.jallano.lib.common.ui.Loading

internal val lambda1: (@Composable () -> Unit) = {
}

internal val lambda2: (@Composable () -> Unit) = {
    Loading(true)
}

internal val lambda3: (@Composable (UltraSwipeRefreshState) -> Unit) = {
    ClassicRefreshFooter(state = it)
}
