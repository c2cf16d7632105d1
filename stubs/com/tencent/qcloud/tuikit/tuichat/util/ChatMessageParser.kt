// Stand-in for the chat UI kit's message parser (com.tencent.qcloud.tuikit.tuichat.util), which is
// not served: turns IM messages into the kit's beans by element type; custom data in JSON names its
// type with "businessID", and the bean class registered for it (TUIChatService) reads it. Custom
// data of a type nobody registered shows as its description.
package com.tencent.qcloud.tuikit.tuichat.util

import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.message.FileMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.VideoMessageBean
import org.json.JSONObject

object ChatMessageParser {
    @JvmStatic
    fun parseMessageList(messages: List<V2TIMMessage>?): List<TUIMessageBean>? = messages?.mapNotNull(::parseMessage)

    @JvmStatic
    fun parseMessage(message: V2TIMMessage): TUIMessageBean? {
        val bean = when (message.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> TextMessageBean()
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> ImageMessageBean()
            V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> VideoMessageBean()
            V2TIMMessage.V2TIM_ELEM_TYPE_FILE -> FileMessageBean()
            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> customBean(message)
            else -> null
        } ?: return null
        bean.setCommonAttribute(message)
        bean.onProcessMessage(message)
        return bean
    }

    private fun customBean(message: V2TIMMessage): TUIMessageBean {
        val businessId = runCatching { JSONObject(message.customElem!!.data.toString(Charsets.UTF_8)).optString("businessID") }.getOrNull()
        val type = businessId?.let { TUIChatService.getInstance().customMessageTypes[it] }
        return type?.getDeclaredConstructor()?.newInstance() ?: object : TUIMessageBean() {
            override fun onProcessMessage(message: V2TIMMessage) {
                extra = message.customElem?.description ?: "[Custom message]"
            }

            override fun onGetDisplayString(): String = extra
        }
    }
}
