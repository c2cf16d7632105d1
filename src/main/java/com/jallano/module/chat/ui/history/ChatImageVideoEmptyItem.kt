/*
 * Returns the empty-state cell for the image and video grid; unlike ChatHistoryEmptyItem, its tip
 * text is a fixed literal rather than observed State.
 */
package com.jallano.module.chat.ui.history

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.jallano.lib.common.R
import com.jallano.lib.common.ui.EmpView

fun ChatHistoryCategoryActivity.ChatImageVideoEmptyItem(): @Composable LazyGridItemScope.() -> Unit = {
    EmpView(R.drawable.common_empty_collcation, height = 160.dp, "暂无图片/视频")
}
