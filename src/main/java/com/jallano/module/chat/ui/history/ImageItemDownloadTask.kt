/*
 * Resolves a local path to display for an image message. If the file is already on disk, the path
 * is used directly. Otherwise a download starts, and its callback sets the path when it finishes.
 */
package com.jallano.module.chat.ui.history

import androidx.compose.runtime.MutableState

import com.tencent.qcloud.tuicore.interfaces.TUIValueCallback
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatFileDownloadPresenter
import com.jallano.lib.base.utils.FileUtil

internal class ImageItemDownloadTask(
    private val message: ImageMessageBean,
    private val imagePathState: MutableState<String?>,
    private val downloadImageCallbackState: MutableState<TUIValueCallback<Any>?>
) {
    suspend fun download() {
        val path = ChatFileDownloadPresenter.getImagePath(message)
        // A file that is already there sets the path state at once, and no callback is stored.
        if (FileUtil.isFileExists(path)) {
            ChatHistoryCategoryActivity.setImageItemPath(imagePathState, path)
        } else {
            // The callback goes into state first, so the dispose effect can clear it later.
            ChatHistoryCategoryActivity.setImageItemCallback(
                downloadImageCallbackState,
                ImageItemDownloadCallback(path, imagePathState)
            )
            // The download gets the callback read back from that state, which is the instance
            // stored just above.
            ChatFileDownloadPresenter.downloadImage(
                message,
                ChatHistoryCategoryActivity.getImageItemCallback(downloadImageCallbackState)
            )
        }
    }
}
