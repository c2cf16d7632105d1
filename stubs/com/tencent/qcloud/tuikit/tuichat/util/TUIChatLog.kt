// Stand-in for the chat UI kit's log (com.tencent.qcloud.tuikit.tuichat.util): writes to android.util.Log.
package com.tencent.qcloud.tuikit.tuichat.util

import android.util.Log

object TUIChatLog {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
