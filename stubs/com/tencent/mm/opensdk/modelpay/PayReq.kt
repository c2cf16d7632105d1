// Stand-in for the WeChat open SDK's pay request (com.tencent.mm.opensdk; see BaseResp.kt).
package com.tencent.mm.opensdk.modelpay

import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq

/**
 * Carries the seven pay fields into the bundle, each keyed by its own name.
 */
class PayReq : BaseReq() {
    var appId: String? = null
    var partnerId: String? = null
    var prepayId: String? = null
    var packageValue: String? = null
    var nonceStr: String? = null
    var timeStamp: String? = null
    var sign: String? = null

    override fun toBundle(bundle: Bundle) {
        bundle.putString("appId", appId)
        bundle.putString("partnerId", partnerId)
        bundle.putString("prepayId", prepayId)
        bundle.putString("packageValue", packageValue)
        bundle.putString("nonceStr", nonceStr)
        bundle.putString("timeStamp", timeStamp)
        bundle.putString("sign", sign)
    }
}
