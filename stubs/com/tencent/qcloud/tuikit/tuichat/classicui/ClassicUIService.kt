// Stand-in for the chat UI kit's classic UI service (com.tencent.qcloud.tuikit.tuichat.classicui),
// which is not served: the holder (message row) class of each message bean class.
package com.tencent.qcloud.tuikit.tuichat.classicui

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder
import java.util.concurrent.ConcurrentHashMap

class ClassicUIService private constructor() {
    internal val holders = ConcurrentHashMap<Class<out TUIMessageBean>, Class<out MessageBaseHolder<*>>>()

    fun addMessageType(beanClass: Class<out TUIMessageBean>, holderClass: Class<out MessageBaseHolder<*>>) {
        holders[beanClass] = holderClass
    }

    companion object {
        private val instance = ClassicUIService()

        @JvmStatic
        fun getInstance(): ClassicUIService = instance
    }
}
