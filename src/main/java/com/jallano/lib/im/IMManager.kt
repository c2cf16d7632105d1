package com.jallano.lib.im

import android.content.Context
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.jallano.lib.im.exception.IMException
import com.jallano.lib.im.util.IMErrorCode
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * IM 登录状态：通过聊天组件 (TUILogin) 登录 IM SDK，组件随之得知登录状态。
 */
object IMManager {

    private var appContext: Context? = null
    private var sdkAppId = 0

    /** Keeps what login needs; called once at start (LibInitUtil). */
    fun init(context: Context, sdkAppId: Int) {
        // Only the application context is kept, so this singleton never holds an activity.
        appContext = context.applicationContext
        this.sdkAppId = sdkAppId
    }

    /**
     * Returns true once the SDK reports the login; an SDK refusal (e.g. an empty userSig) or a
     * missing init is thrown as IMException.
     */
    suspend fun login(userId: String, userSig: String): Boolean {
        // Calling login before init fails at once instead of reaching the SDK without a context.
        val context = appContext ?: throw IMException(IMErrorCode.ERROR_SDK_INIT_FAILED, "IMManager.init has not run")
        // The SDK calls back exactly once. If the caller is cancelled first, the login itself is
        // not stopped and its result is dropped.
        return suspendCancellableCoroutine { continuation ->
            TUILogin.login(context, sdkAppId, userId, userSig, object : TUICallback() {
                override fun onSuccess() {
                    continuation.resume(true)
                }

                override fun onError(errorCode: Int, errorMessage: String?) {
                    // The SDK's error code is passed through unchanged; a null message becomes
                    // empty.
                    continuation.resumeWithException(IMException(errorCode, errorMessage.orEmpty()))
                }
            })
        }
    }

    /** A failed logout is not reported: the app's account is already cleared by then. */
    suspend fun logout() {
        suspendCancellableCoroutine { continuation ->
            TUILogin.logout(object : TUICallback() {
                override fun onSuccess() {
                    continuation.resume(Unit)
                }

                override fun onError(errorCode: Int, errorMessage: String?) {
                    // An error resumes like a success, so logout never throws for SDK failures.
                    continuation.resume(Unit)
                }
            })
        }
    }

    /**
     * Asks the SDK each time; this object keeps no login flag of its own.
     */
    fun isImLogined(): Boolean = TUILogin.isUserLogined()
}
