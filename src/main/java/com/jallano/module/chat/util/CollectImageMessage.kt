/*
 * Collects an image message: it fetches the image if it is missing locally, uploads it, and sends
 * the uploaded URL as a one-element list to ChatUtil.internalCollectMessage.
 */
package com.jallano.module.chat.util

import com.hjq.toast.Toaster
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean
import com.jallano.lib.base.utils.FileUtil
import com.jallano.lib.common.repo.FileRepo
import com.jallano.lib.common.repo.req.AddMessageCollectReq

suspend fun collectImageMessage(imagePath: String?, message: ImageMessageBean) {
    runCatching {
        if (!FileUtil.isFileExists(imagePath)) {
            Toaster.show("图片下载中")
            ChatUtil.downloadImageMessage(message)
        }
        val resp = FileRepo.uploadImage(imagePath!!)
        resp.url?.let {
            ChatUtil.internalCollectMessage(
                AddMessageCollectReq(
                    2,
                    message.sender,
                    null,
                    listOf(it)
                )
            )
        }
    }.getOrElse {
        // Exceptions from the download, upload or collect calls are caught by runCatching and
        // shown as a toast. They never reach the caller.
        Toaster.show(it.message)
    }
}
