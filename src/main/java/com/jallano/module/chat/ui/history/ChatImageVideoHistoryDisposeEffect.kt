/*
 * Disposal result that resets the shared history view model when its Compose effect leaves
 * composition.
 */
package com.jallano.module.chat.ui.history

class ChatImageVideoHistoryDisposeEffect(
    private val viewModel: ChatImageVideoHistoryViewModel
) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        // 离开图片/视频详情页面，清除数据
        viewModel.reset()
    }
}
