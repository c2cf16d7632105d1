/*
 * Defines chat operations: recording and reading the current single or group chat id, paging
 * conversations, opening chats or calls, sending collected items and checking do-not-disturb.
 */
package com.jallano.api.service

import android.content.Context
import android.os.Bundle

import com.jallano.api.model.ConversationInfo

interface ChatService {
    fun reportCurrentSingleChatId(userId: String)

    fun reportCurrentGroupChatId(groupId: String)

    fun getCurrentSingleChatId(): String

    fun getCurrentGroupChatId(): String

    /**
     * startSeq and loadCount let callers page through the conversation list.
     */
    suspend fun getConversationList(startSeq: Long, loadCount: Int): List<ConversationInfo>

    fun updateShowTyping()

    fun singleCall(appContext: Context, userId: String, isVideo: Boolean)

    /**
     * Takes the same parameters and defaults as startChatActivity: chatName defaults to an empty
     * string and locateMessage to null.
     */
    fun getChatActivityBundle(
        chatId: String,
        isC2C: Boolean,
        chatName: String? = "",
        locateMessage: Any? = null
    ): Bundle

    fun startChatActivity(
        chatId: String,
        isC2C: Boolean,
        chatName: String? = "",
        locateMessage: Any? = null
    )

    fun sendCollect(
        collectList: List<Any>,
        leaveMessage: String = "",
        receiveUserList: List<Any>
    )

    suspend fun isConversationDoNotDisturb(id: String, isSingle: Boolean): Boolean
}
