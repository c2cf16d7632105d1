// Stand-in for the chat UI kit's conversation service (com.tencent.qcloud.tuikit.tuiconversation),
// which is not served: keeps the parts' conversation event listeners.
package com.tencent.qcloud.tuikit.tuiconversation

import com.tencent.qcloud.tuikit.tuiconversation.interfaces.ConversationEventListener
import java.util.concurrent.CopyOnWriteArrayList

class TUIConversationService private constructor() {
    val conversationEventListeners = CopyOnWriteArrayList<ConversationEventListener>()

    fun addConversationEventListener(listener: ConversationEventListener) {
        conversationEventListeners.addIfAbsent(listener)
    }

    fun removeConversationEventListener(listener: ConversationEventListener) {
        conversationEventListeners.remove(listener)
    }

    companion object {
        private val instance = TUIConversationService()

        @JvmStatic
        fun getInstance() = instance
    }
}
