// Stand-in for the WeChat open SDK's API (com.tencent.mm.opensdk; the served package does not load
// under Robolectric: its classes fail bytecode verification). WeChat pay is a billing service that
// is not rebuilt: this only carries requests and answers between the app and the WeChat app. WeChat
// counts as installed when the device has its package (com.tencent.mm), which it has not unless a
// test installs one; a request then opens that app with the request's extras, and the app's
// callback page reads WeChat's answer (errCode, errStr) from the intent that opens it.
package com.tencent.mm.opensdk.openapi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp

interface IWXAPIEventHandler {
    fun onResp(resp: BaseResp)
}

interface IWXAPI {
    val isWXAppInstalled: Boolean
    fun registerApp(appId: String?): Boolean
    fun sendReq(req: BaseReq): Boolean
    fun handleIntent(intent: Intent, handler: IWXAPIEventHandler): Boolean
}

object WXAPIFactory {
    const val WECHAT_PACKAGE = "com.tencent.mm"

    @JvmStatic
    fun createWXAPI(context: Context, appId: String?): IWXAPI = object : IWXAPI {
        private var registered = false

        override val isWXAppInstalled: Boolean
            get() = context.packageManager.getLaunchIntentForPackage(WECHAT_PACKAGE) != null

        override fun registerApp(appId: String?): Boolean {
            registered = !appId.isNullOrEmpty()
            return registered
        }

        override fun sendReq(req: BaseReq): Boolean {
            val open = context.packageManager.getLaunchIntentForPackage(WECHAT_PACKAGE)
            if (!registered || open == null) return false
            context.startActivity(open.putExtras(Bundle().also { req.toBundle(it) }).putExtra("callerPackage", context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            return true
        }

        override fun handleIntent(intent: Intent, handler: IWXAPIEventHandler): Boolean {
            if (!intent.hasExtra("errCode")) return false
            handler.onResp(BaseResp(intent.getIntExtra("errCode", -1), intent.getStringExtra("errStr")))
            return true
        }
    }
}
