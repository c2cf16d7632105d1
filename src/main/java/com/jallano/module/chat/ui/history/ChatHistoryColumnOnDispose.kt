/*
 * Wraps viewModel.reset() in a DisposableEffectResult, so the view model is reset when the effect
 * leaves composition or its keys change.
 */
package com.jallano.module.chat.ui.history

import androidx.compose.runtime.DisposableEffectResult

fun ChatHistoryCategoryActivity.ChatHistoryColumnOnDispose(viewModel: ChatHistoryCategoryViewModel): DisposableEffectResult = object : DisposableEffectResult {
    override fun dispose() {
        viewModel.reset()
    }
}
