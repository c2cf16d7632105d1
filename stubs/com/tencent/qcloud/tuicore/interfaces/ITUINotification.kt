// Stand-in for the chat UI kit's event listener (com.tencent.qcloud.tuicore), which is not served.
package com.tencent.qcloud.tuicore.interfaces

interface ITUINotification {
    fun onNotifyEvent(key: String, subKey: String, param: Map<String, @JvmSuppressWildcards Any>?)
}
