// Stand-in for the WeChat open SDK's request and response bases (com.tencent.mm.opensdk; the served
// package does not load under Robolectric: its classes fail bytecode verification). Only the
// members the app calls.
package com.tencent.mm.opensdk.modelbase

import android.os.Bundle

abstract class BaseReq {
    /** The request as extras of the intent that opens WeChat. */
    abstract fun toBundle(bundle: Bundle)
}

/** WeChat's answer: [errCode] 0 paid, -2 cancelled by the user, other values failed. */
open class BaseResp(var errCode: Int = 0, var errStr: String? = null)
