// Stand-in for the chat UI kit's helpers (com.tencent.qcloud.tuikit.tuichat.util.TUIChatUtils): the
// IM's conversation id of a chat.
package com.tencent.qcloud.tuikit.tuichat.util

import com.tencent.qcloud.tuikit.timcommon.util.TIMCommonUtil

object TUIChatUtils {
    @JvmStatic
    fun getConversationIdByChatId(chatId: String, isGroup: Boolean): String = TIMCommonUtil.getConversationIdByID(chatId, isGroup)
}
