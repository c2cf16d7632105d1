/*
 * A suspend block, whose scope goes unused, that gives the view model the message type list and
 * then the activity's chat id and type.
 */
package com.jallano.module.chat.ui.history

import kotlinx.coroutines.CoroutineScope

internal class ChatHistoryColumnInit(
    private val viewModel: ChatTextHistoryViewModel,
    private val messageTypeList: List<Int>,
    private val activity: ChatHistoryActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.messageTypeList = messageTypeList
        viewModel.updateChatInfo(activity.chatId, activity.chatType)
    }
}
