/*
 * Holds a reusable composable that shows the shared Loading indicator in its active state.
 */
package com.jallano.module.account.ui.collect.search

import androidx.compose.runtime.Composable
import com.jallano.lib.common.ui.Loading

val CollectSearchLoadingLambda: @Composable () -> Unit = {
    Loading(true)
}
