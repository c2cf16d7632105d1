/*
 * Collects a video message: it downloads the video if it is missing locally, uploads it, and sends
 * the resulting URL list to ChatUtil.internalCollectMessage. Any failure is reported as a toast.
 */
package com.jallano.module.chat.util

import com.hjq.toast.Toaster
import com.tencent.qcloud.tuikit.tuichat.bean.message.VideoMessageBean
import com.jallano.lib.base.utils.FileUtil
import com.jallano.lib.common.repo.FileRepo
import com.jallano.lib.common.repo.req.AddMessageCollectReq

suspend fun collectVideoMessage(videoPath: String?, message: VideoMessageBean) {
    runCatching {
        if (!FileUtil.isFileExists(videoPath)) {
            Toaster.show("视频下载中")
            ChatUtil.downloadVideoMessage(message)
        }
        val resp = FileRepo.uploadImage(videoPath!!)
        // If the response has no url, nothing is collected and no toast appears.
        resp.url?.let {
            ChatUtil.internalCollectMessage(
                AddMessageCollectReq(
                    3,
                    message.sender,
                    null,
                    null,
                    listOf(it)
                )
            )
        }
    }.getOrElse {
        Toaster.show(it.message)
    }
}
