// Stand-in for the chat UI kit's core (com.tencent.qcloud.tuicore), which is not served: an
// in-memory registry of event listeners keyed by event key and sub-key.
package com.tencent.qcloud.tuicore

import com.tencent.qcloud.tuicore.interfaces.ITUIExtension
import com.tencent.qcloud.tuicore.interfaces.ITUINotification
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo
import java.util.concurrent.CopyOnWriteArrayList

object TUICore {
    private val listeners = HashMap<String, CopyOnWriteArrayList<ITUINotification>>()

    private val extensions = HashMap<String, CopyOnWriteArrayList<ITUIExtension>>()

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

    @JvmStatic
    fun registerExtension(extensionId: String, extension: ITUIExtension) {
        synchronized(extensions) {
            val list = extensions.getOrPut(extensionId) { CopyOnWriteArrayList() }
            if (extension !in list) list.add(extension)
        }
    }

    /** What the extensions registered under [extensionId] add, heaviest weight first. */
    @JvmStatic
    fun getExtensionList(extensionId: String, param: Map<String, Any>?): List<TUIExtensionInfo> {
        val list = synchronized(extensions) { extensions[extensionId]?.toList() }.orEmpty()
        return list.flatMap { it.onGetExtension(extensionId, param?.toMutableMap()).orEmpty() }.sortedByDescending { it.weight }
    }
}
