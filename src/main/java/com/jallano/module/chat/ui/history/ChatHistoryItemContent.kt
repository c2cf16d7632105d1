/*
 * Returns the lazy-list item renderer for message history: text messages become LinkItem, file
 * messages become FileItem, and any other message type renders nothing.
 */
package com.jallano.module.chat.ui.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.FileMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean

/**
 * Every element of items must be a TUIMessageBean, or the unchecked cast throws
 * ClassCastException, and the index must lie within items.
 */
fun ChatHistoryCategoryActivity.ChatHistoryItemContent(items: List<Any>): @Composable LazyItemScope.(Int) -> Unit = {
    val item = items[it]
    val bean = item as TUIMessageBean
    when (bean) {
        is TextMessageBean -> LinkItem(bean) {
            // Both branches pass the matched bean to the same toSendMessagePage call; viewModel
            // here is not a parameter, unlike in the other builders.
            viewModel.toSendMessagePage(bean)
        }

        is FileMessageBean -> FileItem(bean) {
            viewModel.toSendMessagePage(bean)
        }

        else -> Unit
    }
}
