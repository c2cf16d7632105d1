/*
 * A suspend block, whose scope goes unused, that passes the search key fixed at construction to
 * the view model's onSearchKeyChanged.
 */
package com.jallano.module.chat.ui.history

import kotlinx.coroutines.CoroutineScope

internal class ChatHistorySearchKeyUpdater(
    private val viewModel: ChatTextHistoryViewModel,
    private val searchKey: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.onSearchKeyChanged(searchKey)
    }
}
