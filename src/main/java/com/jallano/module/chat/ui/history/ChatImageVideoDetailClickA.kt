/*
 * Returns a click handler that forwards the tapped message to viewModel.toImageVideoDetail.
 */
package com.jallano.module.chat.ui.history

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean

fun ChatHistoryCategoryActivity.ChatImageVideoDetailClickA(viewModel: ChatImageVideoHistoryViewModel): (TUIMessageBean) -> Unit = {
    viewModel.toImageVideoDetail(it)
}
