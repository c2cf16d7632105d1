/*
 * A no-argument action that asks the activity's view model to open the send message page for the
 * item given at construction.
 */
package com.jallano.module.chat.ui.history

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean

internal class SendMessagePageAction(
    private val activity: ChatHistoryActivity,
    private val item: TUIMessageBean
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.toSendMessagePage(item)
    }
}
