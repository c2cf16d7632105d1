// Stand-in for the push plugin (com.tencent.qcloud.tim.push: TIMPushManager, TIMPushCallback,
// TIMPushListener), which is not served: it keeps the app's push listeners and
// foreground setting in memory. registerPush refuses an app id or key that is not set, as the real
// plugin cannot register without them, and unRegisterPush succeeds; results come on the main
// thread. A push that reaches the device is handed in with receivePushMessage (by a test or the
// run), a click on its notification by TIMPushOpenActivity; both reach the listeners on the main
// thread.
package com.tencent.qcloud.tim.push

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

class TIMPushManager private constructor() {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<TIMPushListener>()

    @Volatile
    private var postNotificationInForeground = true

    fun registerPush(context: Context, sdkAppId: Int, appKey: String, callback: TIMPushCallback<Any>?) {
        val valid = sdkAppId > 0 && appKey.isNotBlank()
        mainHandler.post {
            if (valid) callback?.onSuccess(null)
            else callback?.onError(ERR_INVALID_PARAMETERS, "invalid sdkAppId or appKey", null)
        }
    }

    fun unRegisterPush(callback: TIMPushCallback<Any>?) {
        mainHandler.post { callback?.onSuccess(null) }
    }

    fun disablePostNotificationInForeground(disable: Boolean) {
        postNotificationInForeground = !disable
    }

    fun addPushListener(listener: TIMPushListener) {
        listeners.addIfAbsent(listener)
    }

    fun removePushListener(listener: TIMPushListener) {
        listeners.remove(listener)
    }

    fun receivePushMessage(message: TIMPushMessage) {
        mainHandler.post { listeners.forEach { it.onRecvPushMessage(message) } }
    }

    internal fun notificationClicked(ext: String?) {
        mainHandler.post { listeners.forEach { it.onNotificationClicked(ext) } }
    }

    companion object {
        private const val ERR_INVALID_PARAMETERS = 6017
        private val instance = TIMPushManager()

        @JvmStatic
        fun getInstance(): TIMPushManager = instance
    }
}

abstract class TIMPushCallback<T> {
    abstract fun onSuccess(data: T?)

    abstract fun onError(errCode: Int, errMsg: String?, data: T?)
}

abstract class TIMPushListener {
    open fun onRecvPushMessage(message: TIMPushMessage?) {}

    open fun onRevokePushMessage(messageID: String?) {}

    open fun onNotificationClicked(ext: String?) {}
}
