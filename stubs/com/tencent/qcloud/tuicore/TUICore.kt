// Stand-in for the chat UI kit's core (com.tencent.qcloud.tuicore), which is not served: an
// in-memory registry of event listeners keyed by event key and sub-key.
package com.tencent.qcloud.tuicore

import com.tencent.qcloud.tuicore.interfaces.ITUINotification
import java.util.concurrent.CopyOnWriteArrayList

object TUICore {
    private val listeners = HashMap<String, CopyOnWriteArrayList<ITUINotification>>()

    private fun eventId(key: String, subKey: String) = "$key/$subKey"

    @JvmStatic
    fun registerEvent(key: String, subKey: String, notification: ITUINotification) {
        synchronized(listeners) {
            val list = listeners.getOrPut(eventId(key, subKey)) { CopyOnWriteArrayList() }
            if (notification !in list) list.add(notification)
        }
    }

    @JvmStatic
    fun notifyEvent(key: String, subKey: String, param: Map<String, Any>?) {
        val list = synchronized(listeners) { listeners[eventId(key, subKey)]?.toList() }.orEmpty()
        list.forEach { it.onNotifyEvent(key, subKey, param) }
    }
}
