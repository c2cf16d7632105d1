// Stand-in for the chat UI kit's file download (com.tencent.qcloud.tuikit.tuichat.presenter), which
// is not served: where a message's picture, video or file is on this device (where it was sent
// from, or the kit's download folder in the app's cache) and fetching it there from its address;
// a video's snapshot is its first frame, made from the video; results come on the main thread.
package com.tencent.qcloud.tuikit.tuichat.presenter

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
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

    private fun download(message: TUIMessageBean, elem: V2TIMFileElem?, callback: TUIValueCallback<in String>?) =
        make(path(message, elem), callback) { file ->
            val url = elem?.url ?: error("the file is on no server")
            URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        }

    /** Answers [target], made first with [write] on another thread when it isn't there. */
    private fun make(target: String?, callback: TUIValueCallback<in String>?, write: (File) -> Unit) {
        Thread {
            val result = runCatching {
                val file = File(target ?: error("no file in this message"))
                if (!file.isFile) {
                    file.parentFile?.mkdirs()
                    write(file)
                }
                file.path
            }
            main.post { result.fold({ callback?.onSuccess(it) }, { callback?.onError(-1, it.message) }) }
        }.start()
    }

    /**
     * In this stub the type argument is ignored, and every type gives the one stored picture. In
     * the kit, type chooses among an image message's original, large and thumbnail versions.
     */
    @JvmStatic
    fun getImagePath(message: ImageMessageBean, type: Int): String? = path(message, message.elem)

    @JvmStatic
    fun downloadImage(message: ImageMessageBean, type: Int, callback: TUIValueCallback<in String>) = download(message, message.elem, callback)

    @JvmStatic
    fun getImagePath(message: ImageMessageBean): String = getImagePath(message, 0).orEmpty()

    @JvmStatic
    fun downloadImage(message: ImageMessageBean, callback: TUIValueCallback<in String>?) = download(message, message.elem, callback)

    @JvmStatic
    fun getVideoPath(message: VideoMessageBean): String? = path(message, message.elem)

    @JvmStatic
    fun downloadVideo(message: VideoMessageBean, callback: TUIValueCallback<in String>) = download(message, message.elem, callback)

    /** A video's first frame, a JPEG in the download folder. */
    @JvmStatic
    fun getVideoSnapshotPath(message: VideoMessageBean): String =
        File(TUIChatService.getAppContext().cacheDir, "tuikit/download/${message.id}_snapshot.jpg").path

    /** Makes the snapshot from the video, fetched first when it is only on a server. */
    @JvmStatic
    fun downloadVideoSnapshot(message: VideoMessageBean, callback: TUIValueCallback<in String>?) =
        downloadVideo(message, object : TUIValueCallback<String>() {
            override fun onSuccess(video: String) = make(getVideoSnapshotPath(message), callback) { file ->
                val frame = MediaMetadataRetriever().use { it.setDataSource(video); it.frameAtTime } ?: error("no frame in the video")
                file.outputStream().use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }

            override fun onError(errorCode: Int, errorMessage: String?) {
                callback?.onError(errorCode, errorMessage)
            }
        })

    @JvmStatic
    fun getFilePath(message: FileMessageBean): String? = path(message, message.elem)

    @JvmStatic
    fun downloadFile(message: FileMessageBean, callback: TUIValueCallback<in String>) = download(message, message.elem, callback)
}
