package com.jallano.appname.wxapi

import android.app.Activity
import android.os.Bundle
import com.jallano.lib.base.bus.FlowBus
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The page WeChat opens with its answer to a payment (the SDK's fixed place: the app's package,
 * .wxapi.WXPayEntryActivity). It hands the answer and its status to PayCenter, which waits for it
 * on "Pay-WeChatPayResult", and closes.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When handleIntent returns false, the page closes at once instead of waiting for onResp.
        if (!WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this)) finish()
    }

    override fun onResp(resp: BaseResp) {
        // emit suspends, so it runs in a coroutine. finish follows the emit, so the page stays
        // until the result is handed on.
        MainScope().launch {
            FlowBus.emit("Pay-WeChatPayResult", resp to resp.errCode)
            finish()
        }
    }
}
