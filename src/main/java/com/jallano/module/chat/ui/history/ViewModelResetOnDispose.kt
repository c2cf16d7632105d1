/*
 * A Compose effect result whose dispose call resets the view model when the effect is disposed.
 */
package com.jallano.module.chat.ui.history

import androidx.compose.runtime.DisposableEffectResult

class ViewModelResetOnDispose(
    private val viewModel: ChatTextHistoryViewModel
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.reset()
    }
}
