/*
 * Opens the album picker and sends the chosen photos and videos to the chat described by chatInfo.
 * Image edits in the picker are routed to IMGEditActivity. The picked items become URIs, with
 * cropped paths preferred, and are sent in one ChatUtil.sendPhotoVideoMessage call.
 */
package com.jallano.module.chat.util

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.interfaces.OnMediaEditInterceptListener
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.jallano.lib.base.utils.FileUtil
import com.jallano.lib.base.utils.PictureSelectorUtils
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.ui.imageEdit.IMGEditActivity
import java.io.File

suspend fun sendAlbumMedia(
    activity: FragmentActivity,
    chatInfo: ChatInfo
) {
    val medias = PictureSelectorUtils.pictureSelectorAll(
        activity,
        9,
        0,
        9,
        0,
        false,
        true,
        onMediaEditInterceptListener = OnMediaEditInterceptListener { fragment, data, requestCode ->
            val currentEditPath: String = data.getRealPath()
            // A content-scheme path is parsed as a URI directly, and a plain filesystem path is
            // wrapped with Uri.fromFile, so the editor gets a valid URI either way.
            val inputUri =
                if (PictureMimeType.isContent(currentEditPath)) Uri.parse(currentEditPath)
                else Uri.fromFile(File(currentEditPath))
            val outputUri = FileUtil.generateImageFilePath()
            val bundle = Bundle()
            bundle.putParcelable("IMAGE_URI", inputUri)
            bundle.putString("IMAGE_SAVE_PATH", outputUri)
            val intent = Intent(
                fragment.getActivity(), IMGEditActivity::class.java
            )
            intent.putExtra("IMAGE_URI", inputUri)
            intent.putExtra("IMAGE_SAVE_PATH", outputUri)
            // Starting the editor with the picker's requestCode sends the editor's result back to
            // that picker fragment.
            fragment.startActivityForResult(intent, requestCode)
        }
    )
    val uris = ArrayList<Uri>()
    medias.forEach { media ->
        val path = media.cutPath ?: media.realPath
        FileUtil.getUriFromPath(path)?.let {
            uris.add(it)
        }
    }
    // A null chatName or faceUrl becomes an empty string in the single forward target.
    ChatUtil.sendPhotoVideoMessage(
        uris,
        listOf(
            ForwardTargetInfo(
                chatInfo.id,
                chatInfo.chatName ?: "",
                chatInfo.faceUrl ?: "",
                chatInfo.type == 2
            )
        )
    )
}
