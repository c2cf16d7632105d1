/*
 * Returns the empty-list item for a lazy list: an EmpView with common_empty_collcation, 160.dp
 * high, and the tip from emptyTips. Because emptyTips.value is read inside the composable lambda,
 * the item recomposes whenever the tip changes.
 */
package com.jallano.module.chat.ui.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

import com.jallano.lib.common.R
import com.jallano.lib.common.ui.EmpView

fun ChatHistoryCategoryActivity.ChatHistoryEmptyItem(emptyTips: State<String>): @Composable LazyItemScope.() -> Unit = {
    EmpView(R.drawable.common_empty_collcation, height = 160.dp, emptyTips.value)
}
