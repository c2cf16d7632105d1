// Stand-in for the chat UI kit's file download (com.tencent.qcloud.tuikit.tuichat.presenter), which
// is not served: where a message's picture, video or file is on this device (where it was sent
// from, or the kit's download folder in the app's cache) and fetching it there from its address;
// results come on the main thread.
package com.tencent.qcloud.tuikit.tuichat.presenter

import android.os.Handler
import android.os.Looper
import com.tencent.imsdk.v2.V2TIMFileElem
import com.tencent.qcloud.tuicore.interfaces.TUIValueCallback
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.message.FileMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.VideoMessageBean
import java.io.File
import java.net.URL

object ChatFileDownloadPresenter {
    private val main = Handler(Looper.getMainLooper())

    private fun path(message: TUIMessageBean, elem: V2TIMFileElem?): String? {
        elem ?: return null
        elem.path?.takeIf { File(it).isFile }?.let { return it }
        return File(TUIChatService.getAppContext().cacheDir, "tuikit/download/${message.id}_${elem.fileName}").path
    }

    private fun download(message: TUIMessageBean, elem: V2TIMFileElem?, callback: TUIValueCallback<in String>) {
        val target = path(message, elem)
        Thread {
            val result = runCatching {
                val file = File(target ?: error("no file in this message"))
                if (!file.isFile) {
                    val url = elem?.url ?: error("the file is on no server")
                    file.parentFile?.mkdirs()
                    URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                }
                file.path
            }
            main.post { result.fold({ callback.onSuccess(it) }, { callback.onError(-1, it.message) }) }
        }.start()
    }

    @JvmStatic
    fun getImagePath(message: ImageMessageBean, type: Int): String? = path(message, message.elem)

    @JvmStatic
    fun downloadImage(message: ImageMessageBean, type: Int, callback: TUIValueCallback<in String>) = download(message, message.elem, callback)

    @JvmStatic
    fun getVideoPath(message: VideoMessageBean): String? = path(message, message.elem)

    @JvmStatic
    fun downloadVideo(message: VideoMessageBean, callback: TUIValueCallback<in String>) = download(message, message.elem, callback)

    @JvmStatic
    fun getFilePath(message: FileMessageBean): String? = path(message, message.elem)

    @JvmStatic
    fun downloadFile(message: FileMessageBean, callback: TUIValueCallback<in String>) = download(message, message.elem, callback)
}
