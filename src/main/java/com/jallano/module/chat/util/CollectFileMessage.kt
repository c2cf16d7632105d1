/*
 * Collects a file message: it downloads the file if there is no local copy, uploads it through
 * FileRepo, and passes the returned URL with the sender, name and size to
 * ChatUtil.internalCollectMessage. Any failure shows only as a toast.
 */
package com.jallano.module.chat.util

import com.hjq.toast.Toaster
import com.tencent.qcloud.tuikit.tuichat.bean.message.FileMessageBean
import com.jallano.lib.base.utils.FileUtil
import com.jallano.lib.common.repo.FileRepo
import com.jallano.lib.common.repo.req.AddMessageCollectReq

suspend fun collectFileMessage(filePath: String?, message: FileMessageBean, fileName: String) {
    runCatching {
        if (!FileUtil.isFileExists(filePath)) {
            Toaster.show("文件下载中")
            ChatUtil.downloadFileMessage(message)
        }
        val resp = FileRepo.uploadImage(filePath!!)
        // If the response has no url, the message is not collected and no toast is shown.
        resp.url?.let {
            ChatUtil.internalCollectMessage(
                AddMessageCollectReq(
                    4,
                    message.sender,
                    fileName,
                    null,
                    null,
                    it,
                    message.fileSize.toString()
                )
            )
        }
    }.getOrElse {
        Toaster.show(it.message)
    }
}
