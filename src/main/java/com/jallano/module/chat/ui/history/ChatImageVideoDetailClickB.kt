/*
 * Same handler as ChatImageVideoDetailClickA: the tapped message goes straight to
 * viewModel.toImageVideoDetail.
 */
package com.jallano.module.chat.ui.history

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean

fun ChatHistoryCategoryActivity.ChatImageVideoDetailClickB(viewModel: ChatImageVideoHistoryViewModel): (TUIMessageBean) -> Unit = {
    viewModel.toImageVideoDetail(it)
}
