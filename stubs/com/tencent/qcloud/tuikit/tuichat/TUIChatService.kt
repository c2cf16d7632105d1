// Stand-in for the chat UI kit's chat service (com.tencent.qcloud.tuikit.tuichat.TUIChatService),
// which is not served: the custom message types by business id (the "businessID" of their JSON
// data, see ChatMessageParser), sending a message through the IM SDK stand-in to a user (chat type
// 1) or a group (2), and each chat's background as the app sets it.
package com.tencent.qcloud.tuikit.tuichat

import android.content.Context
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import java.util.concurrent.ConcurrentHashMap

class TUIChatService private constructor() {
    internal val customMessageTypes = ConcurrentHashMap<String, Class<out TUIMessageBean>>()

    /** The background of each chat by its id, as setChatBackground keeps it. */
    val chatBackgrounds: MutableMap<String, String> = ConcurrentHashMap()

    fun addCustomMessageType(businessId: String, beanClass: Class<out TUIMessageBean>, isUseEmptyViewGroup: Boolean) {
        customMessageTypes[businessId] = beanClass
    }

    /** The sent message's id; null when there is nothing to send or nobody is logged in. */
    fun sendMessage(message: TUIMessageBean, chatId: String, chatType: Int, onlineUserOnly: Boolean): String? {
        val v2 = message.v2TIMMessage ?: return null
        if (V2TIMManager.getInstance().loginUser == null) return null
        val group = chatType == ChatInfo.TYPE_GROUP
        return V2TIMManager.getMessageManager()
            .sendMessage(v2, chatId.takeUnless { group }, chatId.takeIf { group }, 0, onlineUserOnly, null, null)
    }

    fun setChatBackground(chatId: String, uri: String) {
        chatBackgrounds[chatId] = uri
    }

    companion object {
        private val instance = TUIChatService()

        @JvmStatic
        fun getInstance(): TUIChatService = instance

        @JvmStatic
        fun getAppContext(): Context = TUICore.appContext ?: error("the chat kit starts with the IM login")
    }
}
