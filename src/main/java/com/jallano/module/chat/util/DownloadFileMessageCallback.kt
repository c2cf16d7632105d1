/*
 * Turns a TUI download callback into a resumed coroutine. On success it resumes with Unit. On
 * error it resumes with an IMException built from the error code and the converted message.
 */
package com.jallano.module.chat.util

import com.tencent.qcloud.tuicore.interfaces.TUIValueCallback
import com.tencent.qcloud.tuicore.util.ErrorMessageConverter
import com.jallano.lib.im.exception.IMException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class DownloadFileMessageCallback(
    private val continuation: CancellableContinuation<Unit>
) : TUIValueCallback<Any>() {
    override fun onSuccess(data: Any?) {
        continuation.resume(Unit)
    }

    override fun onError(errorCode: Int, errorMessage: String?) {
        // The exception is thrown at the suspended call site, so the caller handles a failed
        // download as an ordinary exception.
        continuation.resumeWithException(
            IMException(
                errorCode,
                ErrorMessageConverter.convertIMError(errorCode, errorMessage)
            )
        )
    }
}
