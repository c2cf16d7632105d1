/*
 * Implements the chat service by passing work to Tencent's TUI chat and call kits, the chat
 * repository and the chat utility, and is registered with TheRouter through @ServiceProvider.
 * Opening a chat builds a Bundle with the chat id, name and type, plus an optional message to
 * locate, then starts the C2C or group activity by its registered name. The class also keeps the
 * ids of the single and group chats a caller last reported, in plain fields that the getters
 * return as last written. Do-not-disturb and conversation-list queries are suspend functions
 * forwarded to ChatRepo. Collection sending first filters the untyped lists down to the expected
 * element types.
 */
package com.jallano.module.chat.service

import android.content.Context
import android.os.Bundle
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit
import com.therouter.inject.ServiceProvider
import com.jallano.api.model.ConversationInfo
import com.jallano.api.service.ChatService
import com.jallano.lib.common.datamodel.CollectInfo
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.module.chat.repo.ChatRepo
import com.jallano.module.chat.util.ChatUtil
import java.io.Serializable

@ServiceProvider
class ChatServiceImpl : ChatService {

    /**
     * Both ids start empty and stay empty until the matching report call sets them, so a getter
     * called earlier returns an empty string.
     */
    private var currentSingleChatId: String = ""
    private var currentGroupChatId: String = ""

    override fun startChatActivity(
        chatId: String,
        isC2C: Boolean,
        chatName: String?,
        locateMessage: Any?
    ) {
        // A blank id (empty or whitespace only) opens nothing and raises no error.
        if (chatId.isBlank()) return
        val bundle = getChatActivityBundle(chatId, isC2C, chatName, locateMessage)
        if (isC2C) {
            TUICore.startActivity("TUIC2CChatActivity", bundle)
        } else {
            TUICore.startActivity("TUIGroupChatActivity", bundle)
        }
    }

    override fun getChatActivityBundle(
        chatId: String,
        isC2C: Boolean,
        chatName: String?,
        locateMessage: Any?
    ): Bundle {
        val chatType = if (isC2C) V2TIMConversation.V2TIM_C2C else V2TIMConversation.V2TIM_GROUP
        return Bundle().apply {
            putString("chatId", chatId)
            putString("chatName", chatName)
            putInt("chatType", chatType)
            // Only group chats get groupType "Public"; a C2C bundle has no groupType key at all.
            if (isC2C.not()) {
                putString(
                    "groupType",
                    "Public"
                )
            }

            // Only an actual V2TIMMessage is stored; null or any other type leaves the
            // locateMessage key out of the bundle.
            if (locateMessage is V2TIMMessage) {
                putSerializable("locateMessage", locateMessage as Serializable)
            }
        }
    }

    override fun singleCall(appContext: Context, userId: String, isVideo: Boolean) {
        val type = if (isVideo) TUICallDefine.MediaType.Video else TUICallDefine.MediaType.Audio
        // A call kit instance is obtained for the given context and asked to call userId with
        // audio or video, depending on isVideo.
        with(TUICallKit.createInstance(appContext)) {
            call(userId, type)
        }
    }

    override fun reportCurrentSingleChatId(userId: String) {
        currentSingleChatId = userId
    }

    override fun getCurrentSingleChatId(): String {
        return this.currentSingleChatId
    }

    override fun reportCurrentGroupChatId(groupId: String) {
        currentGroupChatId = groupId
    }

    override fun getCurrentGroupChatId(): String {
        return currentGroupChatId
    }

    /**
     * A single chat's id is checked as a user, any other as a group.
     */
    override suspend fun isConversationDoNotDisturb(id: String, isSingle: Boolean): Boolean {
        return if (isSingle) ChatRepo.checkC2CNotReceiveMessage(id) else ChatRepo.checkGroupNotReceiveMessage(id)
    }

    override suspend fun getConversationList(
        startSeq: Long,
        loadCount: Int
    ): List<ConversationInfo> {
        return ChatRepo.getConversationList(startSeq, loadCount)
    }

    override fun sendCollect(
        collectList: List<Any>,
        leaveMessage: String,
        receiveUserList: List<Any>
    ) {
        // Elements of other types are silently dropped. For example, a collectList holding only
        // strings reaches ChatUtil as an empty list.
        ChatUtil.sendCollect(
            collectList.filterIsInstance<CollectInfo>(),
            leaveMessage,
            receiveUserList.filterIsInstance<ForwardTargetInfo>()
        )
    }

    override fun updateShowTyping() {
        ChatUtil.updateEnableShowTyping()
    }
}
