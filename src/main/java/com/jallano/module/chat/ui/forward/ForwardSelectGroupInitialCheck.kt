/*
 * Runs the select-all check on a list copy of searchViewModel.originalSet.
 */
package com.jallano.module.chat.ui.forward

internal fun ForwardSelectGroupActivity.checkSelectAllInitially() {
    viewModel.checkSelectAll(searchViewModel.originalSet.toList())
}
