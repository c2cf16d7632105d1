/*
 * Turns collected items into chat messages and sends them, together with a leave message, to the
 * chosen targets.
 */
package com.jallano.module.chat.util

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.jallano.lib.common.datamodel.CollectInfo
import com.jallano.lib.common.datamodel.ForwardTargetInfo

suspend fun sendCollectMessages(
    collectList: List<CollectInfo>,
    leaveMessage: String,
    receiveUserList: List<ForwardTargetInfo>,
) {
    // 根据collectInfo生成要发送的消息
    val messageList = mutableListOf<TUIMessageBean>()
    collectList.forEach { collect ->
        val message = ChatUtil.transferCollectToMessage(collect)
        // Items that ChatUtil cannot convert are skipped, so the sent list can be shorter than the
        // input or empty.
        if (message != null) {
            messageList.add(message)
        }
    }
    // 发送消息
    ChatUtil.sendMessageList(messageList, leaveMessage, receiveUserList)
}
