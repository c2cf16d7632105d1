/*
 * Holds two composable lambdas: one that draws nothing, and one that renders the classic refresh
 * footer for a swipe-refresh state.
 */
package com.jallano.module.account.ui.collect.forward

import androidx.compose.runtime.Composable
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.king.ultraswiperefresh.indicator.classic.ClassicRefreshFooter

internal val lambda1: @Composable () -> Unit = {}

internal val lambda2: @Composable (UltraSwipeRefreshState) -> Unit = { ClassicRefreshFooter(it) }
