/*
 * Turns a scanned QR code into navigation. Both entry points send the code text to
 * CommonRepo.scanQrcode and convert the reply to a QrcodeResult. They then hand it to
 * processResult, which by result type opens a friend page, a chat, a group card or web login.
 * Outcomes are reported as a Boolean on scanSuccess through setScanSuccess, which emits from the
 * view-model scope.
 */
package com.jallano.lib.common.ui.scan

import android.app.Application
import com.hjq.toast.Toaster
import com.therouter.TheRouter
import com.jallano.api.model.GroupAddSource
import com.jallano.api.model.UserAddSource
import com.jallano.api.service.ChatService
import com.jallano.lib.base.extension.getBitmapFromFile
import com.jallano.lib.common.R
import com.jallano.lib.common.datamodel.QrcodeResult
import com.jallano.lib.common.repo.CommonRepo
import com.jallano.lib.common.vm.BaseBisViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.decodeBarcode

class QrCodeViewModel(application: Application) : BaseBisViewModel(application) {

    private val chatService by lazy {
        TheRouter.get(ChatService::class.java)
    }

    private val _scanSuccess = MutableSharedFlow<Boolean>()//是否识别成功
    /**
     * The flow has no replay and no buffer, so a value emitted while nobody collects is dropped,
     * and a collector that subscribes later never sees it.
     */
    val scanSuccess = _scanSuccess.asSharedFlow()

    /**
     * 识别二维码字符串
     */
    fun queryStringQrValue(path: String) {
        // processResult also runs inside the try, so an error from it, not only from the lookup,
        // emits false before being rethrown.
        getVMScope().launch {
            //调用接口查二维码
            try {
                val qrcodeResult = CommonRepo.scanQrcode(path).toQrcodeResult()
                processResult(qrcodeResult)
            } catch (e: Throwable) {
                setScanSuccess(false)
                throw e
            }
        }
    }

    /**
     * 识别图片文件中的二维码
     */
    fun queryFileQrValue(path: String) {
        getIOScope().launch {
            // File reading and barcode decoding run in the IO scope; only the lookup and
            // navigation switch to the view-model scope's context below.
            val bitmap = getBitmapFromFile(path)
            var code: String? = null
            // If the file gives no bitmap, no code is decoded or the lookup fails, a failure is
            // emitted on scanSuccess, like the failure path in queryStringQrValue.
            bitmap?.run {
                code = decodeBarcode(this)
                code?.run {
                    withContext(getVMScope().coroutineContext) {
                        val result = try {
                            CommonRepo.scanQrcode(this@run).toQrcodeResult()
                        } catch (e: Throwable) {
                            setScanSuccess(false)
                            throw e
                        }
                        processResult(result)
                    }
                }
            }
            // code is null both when the file gives no bitmap and when nothing decodes, so this
            // one check covers both cases; once code is set, the lookup path above emits instead.
            if (code == null) setScanSuccess(false)
        }
    }

    /**
     * 对扫完二维码的结果处理
     */
    private fun processResult(result: QrcodeResult) {
        // Types 1 to 3 emit true before navigating; any other type shows a toast and emits false.
        when (result.type) {
            //用户Id
            1 -> {
                setScanSuccess(true)
                //进入添加详情页
                TheRouter.build("contact/friendInfo")
                    .withString("userId", result.id)
                    .withInt("from", UserAddSource.QRCODE.source)
                    .navigation()
            }

            //群Id
            2 -> {
                setScanSuccess(true)
                if (result.joined) {//进入聊天界面
                    // chatService comes from a nullable lookup; if it is null, no chat opens,
                    // although true was already emitted.
                    chatService?.startChatActivity(result.id, false, result.name)
                } else {//进入群添加界面
                    TheRouter.build("contact/groupCard")
                        .withString("groupId", result.id)
                        .withInt("from", GroupAddSource.SCAN.source)
                        .navigation()
                }
            }

            //网页登录
            3 -> {
                setScanSuccess(true)
                TheRouter.build("account/webLogin")
                    .withString("qrCode", result.qrcode)
                    .navigation()
            }

            //除了以上几种其他识别不了
            else -> {
                Toaster.show(R.string.common_scan_other)
                setScanSuccess(false)
            }
        }
    }

    private fun setScanSuccess(isScan: Boolean) {
        // Launching a coroutine lets non-suspending callers emit; emit itself suspends until the
        // current collectors take the value.
        getVMScope().launch {
            _scanSuccess.emit(isScan)
        }
    }
}
