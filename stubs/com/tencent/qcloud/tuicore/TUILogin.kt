// Stand-in for the chat UI kit's login entry (com.tencent.qcloud.tuicore.TUILogin), which is not
// served: like the real one it starts the IM SDK, logs in through it and tells the kit's listeners
// (TUICore events) when the login state changes; the logged-in user is the SDK's.
package com.tencent.qcloud.tuicore

import android.content.Context
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.qcloud.tuicore.interfaces.TUICallback

object TUILogin {
    private const val EVENT_LOGIN_STATE_CHANGED = "eventLoginStateChanged"
    private const val EVENT_SUB_KEY_USER_LOGIN_SUCCESS = "eventSubKeyUserLoginSuccess"
    private const val EVENT_SUB_KEY_USER_LOGOUT_SUCCESS = "eventSubKeyUserLogoutSuccess"

    @JvmStatic
    fun login(context: Context, sdkAppId: Int, userId: String?, userSig: String?, callback: TUICallback?) {
        TUICore.appContext = context.applicationContext
        this.sdkAppId = sdkAppId
        V2TIMManager.getInstance().initSDK(context.applicationContext, sdkAppId, V2TIMSDKConfig())
        V2TIMManager.getInstance().login(userId, userSig, relay(EVENT_SUB_KEY_USER_LOGIN_SUCCESS, callback))
    }

    @JvmStatic
    fun logout(callback: TUICallback?) {
        V2TIMManager.getInstance().logout(relay(EVENT_SUB_KEY_USER_LOGOUT_SUCCESS, callback))
    }

    @JvmStatic
    fun isUserLogined(): Boolean = V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED

    @JvmStatic
    var sdkAppId = 0
        private set

    @JvmStatic
    fun getLoginUser(): String? = V2TIMManager.getInstance().loginUser

    private fun relay(successEvent: String, callback: TUICallback?) = object : V2TIMCallback {
        override fun onSuccess() {
            TUICore.notifyEvent(EVENT_LOGIN_STATE_CHANGED, successEvent, null)
            callback?.onSuccess()
        }

        override fun onError(code: Int, desc: String?) {
            callback?.onError(code, desc)
        }
    }
}
