// Stand-in for the chat UI kit's picture and video viewer
// (com.tencent.qcloud.tuikit.tuichat.component.imagevideobrowse), a screen of the kit that is not
// served: it fetches the picture or video of the message it is given ("open_message_scan") through
// ChatFileDownloadPresenter, hands it to the app's media viewer (route common/mediaDetail) and closes.
package com.tencent.qcloud.tuikit.tuichat.component.imagevideobrowse

import android.app.Activity
import android.os.Bundle
import com.jallano.api.model.MediaInfo
import com.tencent.qcloud.tuicore.interfaces.TUIValueCallback
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.VideoMessageBean
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatFileDownloadPresenter
import com.therouter.TheRouter

class ImageVideoBrowseActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val show = { media: MediaInfo ->
            TheRouter.build("common/mediaDetail").withObject("mediaList", listOf(media)).navigation(this)
            finish()
        }
        when (val message = intent.getSerializableExtra("open_message_scan")) {
            is ImageMessageBean -> ChatFileDownloadPresenter.downloadImage(message, callback { show(MediaInfo.Image(it)) })
            is VideoMessageBean -> ChatFileDownloadPresenter.downloadVideo(message, callback { video ->
                ChatFileDownloadPresenter.downloadVideoSnapshot(message, callback({ show(MediaInfo.Video(video, video)) }) { show(MediaInfo.Video(it, video)) })
            })
            else -> finish()
        }
    }

    /** [onSuccess] with the file's path; closes on an error, or runs [onError] when given. */
    private fun callback(onError: (() -> Unit)? = null, onSuccess: (String) -> Unit) = object : TUIValueCallback<String>() {
        override fun onSuccess(data: String) = onSuccess(data)

        override fun onError(errorCode: Int, errorMessage: String?) = onError?.invoke() ?: finish()
    }
}
