/*
 * Exposes the shared backend endpoints as suspend calls on KtHttpClient. Most calls post to the
 * relative paths in CommonUrl. The base-URL lookup instead requests an absolute configuration
 * address. checkBaseUrl probes a candidate server before it is used.
 */
package com.jallano.lib.common.repo

import com.jallano.api.config.AppConfig
import com.jallano.lib.common.repo.req.AddMessageCollectReq
import com.jallano.lib.common.repo.req.QrCodeReq
import com.jallano.lib.common.repo.req.ReportLogReq
import com.jallano.lib.common.repo.req.SmsCodeReq
import com.jallano.lib.common.repo.response.BaseUrlResp
import com.jallano.lib.common.repo.response.QrCodeResp
import com.jallano.lib.common.repo.response.ServiceVerifyResp
import com.jallano.lib.http.kt.KtHttpClient

object CommonRepo {

    /**
     * Uses an absolute URL, so it works before any base URL is known: CommonUrl.BASE_URL_CONFIG_URL,
     * or the one the app's settings name (AppConfig.CONFIG_URL).
     */
    suspend fun getBaseUrl(): BaseUrlResp {
        return KtHttpClient.get()
            .url(AppConfig.CONFIG_URL)
            .suspendT()
    }

    suspend fun checkBaseUrl(baserUrl: String): Long? {
        return try {
            KtHttpClient.post()
                .url(baserUrl + CommonUrl.VERIFY_URL)
                .suspendT<ServiceVerifyResp>().time ?: 0L
        } catch (e: Throwable) {
            null
        }

    }

    /**
     * The scanned text is wrapped in QrCodeReq as the request body, and the response is parsed
     * into QrCodeResp.
     */
    suspend fun scanQrcode(qrcode: String): QrCodeResp {
        return KtHttpClient.post()
            .url(CommonUrl.QRCODE_SCAN)
            .params(QrCodeReq(qrcode))
            .suspendT()
    }

    /**
     * The body is parsed as Any and discarded, so only success or a thrown error reaches the
     * caller; the two methods below work the same way.
     */
    suspend fun getSmsCode(phone: String) {
        KtHttpClient.post()
            .url(CommonUrl.SMS_CODE)
            .params(SmsCodeReq(phone))
            .suspendT<Any>()
    }

    suspend fun collectMessage(req: AddMessageCollectReq) {
        KtHttpClient.post()
            .url(CommonUrl.COLLECT_MESSAGE)
            .params(req)
            .suspendT<Any>()
    }

    suspend fun reportLog(req: ReportLogReq) {
        KtHttpClient.post()
            .url(CommonUrl.REPORT_LOG)
            .params(req)
            .suspendT<Any>()
    }

}
