/*
 * Passes the search view model's original set, copied into a list, to checkSelectAll.
 */
package com.jallano.module.chat.ui.forward

private class ForwardSelectFriendActivityInitData(private val activity: ForwardSelectFriendActivity) : suspend (Unit) -> Unit {
    override suspend fun invoke(unit: Unit) {
        activity.viewModel.checkSelectAll(activity.searchViewModel.originalSet.toList())
    }
}
