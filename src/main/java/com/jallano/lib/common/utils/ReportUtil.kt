/*
 * Sends error-log reports to the repository in the background, so callers neither wait nor see
 * failures. Each call launches its own coroutine on the IO dispatcher in one shared scope, where
 * the supervisor job keeps a failed report from cancelling the others.
 */
package com.jallano.lib.common.utils

import com.jallano.lib.common.repo.CommonRepo
import com.jallano.lib.common.repo.req.ReportLogReq
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object ReportUtil {

    private val coroutineExceptionHandler: CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            // Empty, so an exception from a report is dropped without logging or rethrowing.
            override fun handleException(context: CoroutineContext, exception: Throwable) {}
        }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + coroutineExceptionHandler)

    /**
     * 上报错误日志
     */
    @JvmStatic
    fun reportLog(type: Int, content: String, code: Int, msg: String) {
        scope.launch {
            val req = ReportLogReq(type, content, code, msg)
            CommonRepo.reportLog(req)
        }
    }
}
