/*
 * Connects a TUI image-download callback to a waiting coroutine. On success it resumes with Unit.
 * On error it resumes with an IMException that holds the code and the converted message text.
 */
package com.jallano.module.chat.util

import com.tencent.qcloud.tuicore.interfaces.TUIValueCallback
import com.tencent.qcloud.tuicore.util.ErrorMessageConverter
import com.jallano.lib.im.exception.IMException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class DownloadImageMessageCallback(
    private val continuation: CancellableContinuation<Unit>
) : TUIValueCallback<Any>() {
    override fun onSuccess(data: Any?) {
        continuation.resume(Unit)
    }

    override fun onError(errorCode: Int, errorMessage: String?) {
        // The exception is raised where the coroutine was suspended, so a failed download becomes
        // a normal thrown exception.
        continuation.resumeWithException(
            IMException(
                errorCode,
                ErrorMessageConverter.convertIMError(errorCode, errorMessage)
            )
        )
    }
}
