/*
 * Returns a grid item that renders HeaderItem with the given month label as a month header cell.
 */
package com.jallano.module.chat.ui.history

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

fun ChatHistoryCategoryActivity.ChatImageVideoMonthHeader(month: String): @Composable LazyGridItemScope.() -> Unit = {
    HeaderItem(month)
}
