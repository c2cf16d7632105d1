/*
 * Resolves a local path for a video message's snapshot. If the file is already on disk, the path
 * is used directly. Otherwise a snapshot download starts, and its callback fills in the path when
 * it finishes.
 */
package com.jallano.module.chat.ui.history

import androidx.compose.runtime.MutableState

import com.tencent.qcloud.tuicore.interfaces.TUIValueCallback
import com.tencent.qcloud.tuikit.tuichat.bean.message.VideoMessageBean
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatFileDownloadPresenter
import com.jallano.lib.base.utils.FileUtil

internal class VideoSnapshotDownloadTask(
    private val message: VideoMessageBean,
    private val snapshotPathState: MutableState<String?>,
    private val downloadSnapshotCallbackState: MutableState<TUIValueCallback<Any>?>
) {
    suspend fun download() {
        val path = ChatFileDownloadPresenter.getVideoSnapshotPath(message)
        // A file that already exists sets the path at once, and no callback is stored or passed
        // on.
        if (FileUtil.isFileExists(path)) {
            ChatHistoryCategoryActivity.setVideoSnapshotPath(snapshotPathState, path)
        } else {
            // The callback is stored in state before the download, so the matching dispose effect
            // can set it back to null.
            ChatHistoryCategoryActivity.setVideoSnapshotCallback(
                downloadSnapshotCallbackState,
                VideoSnapshotDownloadCallback(path, snapshotPathState)
            )
            // The download receives the callback read back from that state, which is the instance
            // set just above.
            ChatFileDownloadPresenter.downloadVideoSnapshot(
                message,
                ChatHistoryCategoryActivity.getVideoSnapshotCallback(downloadSnapshotCallbackState)
            )
        }
    }
}
