// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). The served package loads here but does
// not answer unpaid by itself: under Robolectric it refuses with its repeated-request guard, and past
// that it opens its web cashier on its maker's servers. Alipay is a billing service that is not
// rebuilt: there is no Alipay app or cashier on this device, so every payment comes back as the
// cashier's "cancelled by the user" (6001) and nothing is paid.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {
    /**
     * Both arguments are ignored and the call returns at once, where the real payV2 runs the
     * payment.
     */
    fun payV2(orderInfo: String, showLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to "6001", "result" to "", "memo" to "Alipay is not available on this device")
}
