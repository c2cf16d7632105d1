/*
 * Runs a payment and suspends until it finishes, turning each channel's outcome into a PayResult.
 * pay picks a coin, WeChat or Alipay path by the PayInfo subtype. The WeChat path sends a request
 * through the WeChat SDK, then waits on a FlowBus key for one Pair of response and status. Another
 * component has to post that Pair to the key. The Alipay path runs the blocking PayTask call on a
 * background dispatcher, and the coin path shows a loading dialog while CoinPayManager works.
 * Every path builds its result through the notify helpers at the bottom.
 */
package com.jallano.lib.pay

import androidx.fragment.app.FragmentActivity
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.ui.loadingDialog
import com.jallano.lib.pay.PayConstant.ALIPAY_RESULT_CANCEL
import com.jallano.lib.pay.PayConstant.ALIPAY_RESULT_SUCCESS
import com.jallano.lib.pay.PayConstant.WECHAT_PAY_RESULT_CANCEL
import com.jallano.lib.pay.PayConstant.WECHAT_PAY_RESULT_SUCCESS
import com.jallano.lib.pay.model.Ali
import com.jallano.lib.pay.model.AliPayInfo
import com.jallano.lib.pay.model.AliPayResult
import com.jallano.lib.pay.model.CoinPayInfo
import com.jallano.lib.pay.model.PayInfo
import com.jallano.lib.pay.model.PayResult
import com.jallano.lib.pay.model.PayType
import com.jallano.lib.pay.model.WeChat
import com.jallano.lib.pay.model.WeChatPayInfo
import com.jallano.lib.pay.model.WeChatPayResult
import com.jallano.lib.pay.util.CoinPayManager
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.take

object PayCenter {
    /**
     * Shared scope for the WeChat result listeners; SupervisorJob keeps one failing listener from
     * cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * This when has no else branch, so it compiles only while these three are the only PayInfo
     * subtypes, and a new subtype needs a branch here.
     */
    suspend fun pay(activity: FragmentActivity, payInfo: PayInfo): PayResult = when (payInfo) {
        is CoinPayInfo -> payCoin(activity, payInfo)
        is WeChatPayInfo -> payWechat(activity, payInfo)
        is AliPayInfo -> payAli(activity, payInfo)
    }

    private suspend fun payWechat(activity: FragmentActivity, payInfo: WeChatPayInfo): PayResult =
        suspendCancellableCoroutine {
            val wxCallbackCollectKey = "Pay-WeChatPayResult"
            val iwxapi = WXAPIFactory.createWXAPI(activity, payInfo.appId)
            // 判断客户端是否安装微信
            if (!iwxapi.isWXAppInstalled) {
                // This failure comes before anything is launched or registered, so there is
                // nothing to clean up.
                it.resume(notifyPayFailed(payInfo.payType, "未安装微信客户端"))
                return@suspendCancellableCoroutine
            }
            // 加入到生命周期内
            val holderJob = scope.launch {
                FlowBus.autoRemoveCollect<Pair<BaseResp, Int>>(wxCallbackCollectKey).take(1).collect { pair ->
                    val (baseResp, status) = pair
                    val wePayResult = WeChatPayResult(status, baseResp.errStr)
                    val res = when (wePayResult.status) {
                        WECHAT_PAY_RESULT_SUCCESS -> {
                            notifyPaySuccess(WeChat)
                        }
                        WECHAT_PAY_RESULT_CANCEL -> {
                            notifyPayCancel(WeChat)
                        }
                        else -> {
                            // A null errorMsg leaves only the prefix, for example "支付失败：".
                            notifyPayFailed(WeChat, "支付失败：${wePayResult.errorMsg ?: ""}")
                        }
                    }
                    it.resume(res)
                }
            }
            iwxapi.registerApp(payInfo.appId)
            val result = iwxapi.sendReq(payInfo.asPayReq())
            // False means the SDK did not send the request, so no reply will come and the listener
            // would otherwise wait forever.
            if (!result) {
                // 这里必须将保持生命周期的监听取消掉
                holderJob.cancel()
                it.resume(notifyPayFailed(WeChat,"微信支付调用失败,请重试"))
            } else {
                // If the caller is cancelled while waiting, stop the listener so it does not
                // linger in the shared scope.
                it.invokeOnCancellation {
                    holderJob.cancel()
                }
            }
        }

    private suspend fun payAli(activity: FragmentActivity, payInfo: AliPayInfo): PayResult {
        // payV2 blocks until the Alipay flow ends, so it runs on Default rather than on the
        // caller's thread.
        val result = withContext(Dispatchers.Default) {
            AliPayResult.transfer(PayTask(activity).payV2(payInfo.orderInfo, true))
        }
        // Any status other than the two constants, such as an unknown code, becomes a failure
        // carrying the whole result's string form.
        return when (result.resultStatus) {
            ALIPAY_RESULT_SUCCESS -> notifyPaySuccess(Ali)
            ALIPAY_RESULT_CANCEL -> notifyPayCancel(Ali)
            else -> {
                notifyPayFailed(Ali, "支付失败：$result")
            }
        }
    }

    private suspend fun payCoin(activity: FragmentActivity, payInfo: CoinPayInfo): PayResult {
        // The dialog stays visible while CoinPayManager.pay suspends and is dismissed once it
        // returns.
        val loading by activity.loadingDialog()
        loading.showing()
        val result = CoinPayManager.pay(payInfo)
        loading.dismiss()
        return result
    }


    fun notifyPaySuccess(payType: PayType): PayResult = PayResult.SUCCESS(payType)

    fun notifyPayCancel(payType: PayType): PayResult = PayResult.CANCEL(payType)

    fun notifyPayFailed(payType: PayType, errorMsg: String): PayResult = PayResult.FAILED(payType, errorMsg)
}
