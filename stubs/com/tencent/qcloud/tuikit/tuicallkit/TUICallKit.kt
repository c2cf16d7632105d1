// Stand-in for the call kit (com.tencent.qcloud.tuikit.tuicallkit.TUICallKit), an audio and video
// calling service with its own servers and devices, which is not rebuilt: it records each call the
// app starts (who, what kind) in [calls]; no call rings anywhere.
package com.tencent.qcloud.tuikit.tuicallkit

import android.content.Context
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine
import java.util.concurrent.CopyOnWriteArrayList

class TUICallKit private constructor() {
    fun call(userId: String, mediaType: TUICallDefine.MediaType) {
        calls += userId to mediaType
    }

    companion object {
        private val instance = TUICallKit()

        /** The calls started, oldest first. */
        @JvmField
        val calls = CopyOnWriteArrayList<Pair<String, TUICallDefine.MediaType>>()

        @JvmStatic
        fun createInstance(context: Context): TUICallKit = instance
    }
}
