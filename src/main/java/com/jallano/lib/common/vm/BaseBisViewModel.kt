/*
 * Base ViewModel that handles uncaught coroutine failures in one place and keeps a Compose page
 * state that starts as Loading. The exception handler relaunches its work in the VM scope and
 * shows toasts, navigates or raises events by error code. A subclass can take over completely by
 * returning true from isOverErrorProcess, or let the default steps run and then receive
 * processError.
 */
package com.jallano.lib.common.vm

import android.app.Application

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.hjq.toast.Toaster
import com.therouter.TheRouter
import com.jallano.lib.base.BaseApp
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.http.kt.exception.KtException
import com.jallano.lib.http.kt.lib.HttpCodeEnum

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

open class BaseBisViewModel (app: Application) : BaseViewModel(app) {
    /**
     * Returning true makes processError the only handling, so toasts, routing and the base URL
     * check are skipped.
     */
    open fun isOverErrorProcess() = false
    /**
     * Also called after the default handling, so a subclass sees every error either way.
     */
    open fun processError(throwable: Throwable) {}

    // 请求Loading
    val _statePage: MutableState<UIState> = mutableStateOf(UIState.Loading())
    /**
     * Holds the same object as _statePage, so a write through either name is seen through both.
     */
    val statePage: MutableState<UIState> = _statePage

    /**
     * handleException can run on any thread, so the actual handling is relaunched in the VM scope.
     */
    override var coroutineExceptionHandler: CoroutineExceptionHandler = object: AbstractCoroutineContextElement(
        CoroutineExceptionHandler
            .Key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // 错误弹窗信息进行统一处理 (如果可以自己处理，不交给统一处理)
            getVMScope().launch {
                if (isOverErrorProcess()) {
                    processError(exception)
                    return@launch
                }
                if (exception is KtException) {
                    // 401 shows the message and emits the logout event, 2 opens the two-step check
                    // screen, and any other code only shows the message.
                    when (exception.errorCode) {
                        401 -> {
                            val message = exception.message
                            Toaster.show(message)
                            FlowBus.emit(
                                "Login-LogotSuccess",
                                Unit
                            )
                        }

                        2 -> {
                            val message = exception.message

                            // The exception message is passed on as the phone number, or an empty
                            // string when it is null.
                            TheRouter.build("login/twoStepCheckLogin")
                                .withString("phoneNumber", message ?: "")
                                .navigation()
                        }

                        else -> {
                            val message = exception.message

                            Toaster.show(message)
                        }
                    }
                    // This runs after every branch above, including 401 and 2.
                    if (HttpCodeEnum.isServerError(exception.errorCode)) {
                        // 服务端错误时检测是否切换 baseUrl
                        BaseApp.baseApp.checkBaseUrl(false)
                    }
                    processError(exception)
                } else {
                    Toaster.show(exception.message)
                    processError(exception)
                }
            }
            // Runs right away, without waiting for the launched handling to finish.
            dismissLoading()
        }
    }
}
