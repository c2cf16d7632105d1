/*
 * Returns a suspend block that sets the category, then calls updateChatInfo with the activity's
 * chatId and chatType, then refreshHistory.
 */
package com.jallano.module.chat.ui.history

import com.jallano.module.chat.model.ChatHistoryCategory

fun ChatHistoryCategoryActivity.ChatHistoryColumnInitBlock(viewModel: ChatHistoryCategoryViewModel, category: ChatHistoryCategory): suspend () -> Unit = suspend {
    viewModel.categoryInfo = category
    viewModel.updateChatInfo(chatId, chatType)
    viewModel.refreshHistory()
}
