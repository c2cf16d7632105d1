// Stand-in for the push plugin's notification-click activity (com.tencent.qcloud.tim.push), which
// is not served: it hands the click's extras to the app's launcher activity and closes.
package com.tencent.qcloud.tim.push

import android.app.Activity
import android.os.Bundle

class TIMPushOpenActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        packageManager.getLaunchIntentForPackage(packageName)?.let { launch ->
            intent?.extras?.let { launch.putExtras(it) }
            startActivity(launch)
        }
        finish()
    }
}
