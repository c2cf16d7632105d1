/*
 * Same order as ChatHistoryColumnInitBlock but for ChatImageVideoHistoryViewModel: set the
 * category, update chat info with chatId and chatType, then refresh history.
 */
package com.jallano.module.chat.ui.history

import com.jallano.module.chat.model.ChatHistoryCategory

fun ChatHistoryCategoryActivity.ChatImageVideoInitBlock(viewModel: ChatImageVideoHistoryViewModel, category: ChatHistoryCategory): suspend () -> Unit = suspend {
    viewModel.categoryInfo = category
    viewModel.updateChatInfo(chatId, chatType)
    viewModel.refreshHistory()
}
