/*
 * Listens for an image download. On success it writes the path it was built with into the image
 * path state. Errors are only logged, and progress is ignored.
 */
package com.jallano.module.chat.ui.history

import android.util.Log

import androidx.compose.runtime.MutableState

import com.tencent.qcloud.tuicore.interfaces.TUIValueCallback

class ImageItemDownloadCallback internal constructor(
    private val path: String,
    private val imagePathState: MutableState<String?>
) : TUIValueCallback<Any>() {
    override fun onError(code: Int, desc: String) {
        Log.e(
            "ChatHistoryActivity",
            "MessageAdapter video getImage $code:$desc"
        )
    }

    override fun onProgress(currentSize: Long, totalSize: Long) {}
    /**
     * The result object is not read; the path was computed before the download began.
     */
    override fun onSuccess(`object`: Any?) {
        ChatHistoryCategoryActivity.setImageItemPath(imagePathState, path)
    }
}
