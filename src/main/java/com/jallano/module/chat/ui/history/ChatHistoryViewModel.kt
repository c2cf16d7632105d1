/*
 * Holds the identity of one chat and the current search keyword for a chat history screen.
 * updateChatInfo stores the chat's id, name, face URL and type. onSearchKey records the keyword
 * and publishes it on searchQuery. toSendMessagePage opens the chat at a chosen message using the
 * stored id and type, so the chat info should be set first; otherwise the empty id and type 1 are
 * sent.
 */
package com.jallano.module.chat.ui.history

import android.app.Application
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.therouter.TheRouter
import com.jallano.api.service.ChatService
import com.jallano.lib.common.vm.BaseBisViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class ChatHistoryViewModel(val app: Application) :
    BaseBisViewModel(app) {

    /**
     * Resolved on first use; if the lookup yields null, toSendMessagePage does nothing because of
     * the safe call.
     */
    private val chatService: ChatService? by lazy {
        TheRouter.get(ChatService::class.java)
    }

    /**
     * No replay and no buffer, so an emitted keyword reaches only collectors already subscribed;
     * with none, it is dropped.
     */
    private val _searchQuery = MutableSharedFlow<String>()
    val searchQuery: SharedFlow<String> = _searchQuery

    private var keyword = ""
    private var chatId = ""
    private var chatName = ""
    private var chatFaceUrl = ""
    private var chatType = 1

    fun updateChatInfo(chatId: String?, chatName: String?, chatFaceUrl: String?, chatType: Int?) {
        // A partial update is ignored as a whole, so the previous values stay in effect.
        if (null != chatId && null != chatName && null != chatFaceUrl && null != chatType) {
            this.chatId = chatId
            this.chatName = chatName
            this.chatFaceUrl = chatFaceUrl
            this.chatType = chatType
        }
    }

    fun onSearchKey(search: String) {
        getVMScope().launch {
            keyword = search
            _searchQuery.emit(search)
        }
    }

    fun toSendMessagePage(message: TUIMessageBean) {
        // Only chat type 1 passes true for the second argument; every other type passes false.
        chatService?.startChatActivity(
            chatId,
            chatType == 1,
            chatName,
            message.v2TIMMessage
        )
    }
}
