// Stand-in for the push plugin's notification-click activity (com.tencent.qcloud.tim.push), which
// is not served: it hands the clicked notification's payload ("ext") to the app's push listeners,
// which decide what opens, and closes.
package com.tencent.qcloud.tim.push

import android.app.Activity
import android.os.Bundle

class TIMPushOpenActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TIMPushManager.getInstance().notificationClicked(intent?.getStringExtra("ext"))
        finish()
    }
}
