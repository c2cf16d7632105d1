/*
 * Renders one cell of the image/video history grid. It looks up the message at the given index and
 * passes it to the activity's image or video item composable. Each item also gets a click handler
 * that the activity builds from the shared view model.
 */
package com.jallano.module.chat.ui.history

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.VideoMessageBean

class ChatImageVideoHistoryItemContent(
    private val items: List<TUIMessageBean>,
    private val activity: ChatHistoryCategoryActivity,
    private val viewModel: ChatImageVideoHistoryViewModel
) {
    @Composable
    fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // remember keeps the first msgType read at this composition position, so a later change to
        // the message at this index does not switch branches.
        val itemMessageType = remember { item.msgType }
        // Types other than 3 and 5 render nothing; the casts rely on each type number matching its
        // bean class.
        when (itemMessageType) {
            // image message
            3 -> activity.ImageItem(
                item as ImageMessageBean,
                activity.ChatImageVideoDetailClickA(viewModel)
            )

            // video message
            5 -> activity.VideoItem(
                item as VideoMessageBean,
                activity.ChatImageVideoDetailClickB(viewModel)
            )
        }
    }
}
