package com.jallano.lib.base.utils

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import coil.load
import com.jallano.lib.common.ui.imageEdit.IMGEditActivity
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.engine.UriToFileTransformEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnMediaEditInterceptListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.SandboxTransformUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Picks images and videos from the device's media store with PictureSelector. Each call suspends
 * until the picker closes: the picked media (uriList, the earlier selection, comes back checked), or
 * an empty list when the pick is cancelled. context must be an Activity.
 */
object PictureSelectorUtils {

    /**
     * Allows up to maxNum images. uriList comes back preselected, so a reopened picker shows the
     * earlier choice.
     */
    suspend fun pictureSelectorImager(context: Context, maxNum: Int, uriList: List<LocalMedia> = emptyList()) =
        pick(context, SelectMimeType.ofImage()) { setMaxSelectNum(maxNum).setSelectedData(uriList) }

    suspend fun pictureSelectorAll(
        context: Context,
        maxNum: Int,
        minNum: Int = 0,
        maxVideoNum: Int = 1,
        minVideoNum: Int = 0,
        isDisplayCamera: Boolean = false,
        isWithSelectVideoImage: Boolean = false,
        onMediaEditInterceptListener: OnMediaEditInterceptListener? = null,
        uriList: List<LocalMedia> = emptyList(),
    ) = pick(context, SelectMimeType.ofAll()) {
        // The video counts are limits of their own, apart from maxNum and minNum.
        setMaxSelectNum(maxNum).setMinSelectNum(minNum).setMaxVideoSelectNum(maxVideoNum)
            .setMinVideoSelectNum(minVideoNum).isDisplayCamera(isDisplayCamera)
            .isWithSelectVideoImage(isWithSelectVideoImage).setSelectedData(uriList)
        // Left unset when null, so the picker keeps its own edit behaviour.
        onMediaEditInterceptListener?.let { setEditMediaInterceptListener(it) }
    }

    /** One image; with isCrop it is clipped in the image editor, and cutPath names the clipped file. */
    suspend fun pictureSelectorRoundImager(context: Context, isCrop: Boolean) =
        pick(context, SelectMimeType.ofImage()) {
            // In single mode the result holds at most one item.
            setSelectionMode(SelectModeConfig.SINGLE)
            // The editor is started for a result under requestCode, so the picker receives it. The
            // clipped image is written to destinationUri's path, which the picker reports as
            // cutPath.
            if (isCrop) setCropEngine(CropFileEngine { fragment, srcUri, destinationUri, _, requestCode ->
                fragment.startActivityForResult(
                    Intent(fragment.requireContext(), IMGEditActivity::class.java)
                        .putExtra("IMAGE_URI", srcUri).putExtra("IMAGE_SAVE_PATH", destinationUri.path),
                    requestCode
                )
            })
        }

    /**
     * Cancelling the calling coroutine does not close the picker. A result that arrives after that
     * is dropped by the cancelled continuation.
     */
    private suspend fun pick(
        context: Context,
        mimeType: Int,
        options: PictureSelectionModel.() -> Unit,
    ): List<LocalMedia> = suspendCancellableCoroutine { continuation ->
        PictureSelector.create(context).openGallery(mimeType).setImageEngine(CoilImageEngine)
            // The callers read availablePath as a file (uploads, QR decoding): picks are copied
            // into the app's own storage, as a media-store URI can't be read as a file.
            .setSandboxFileEngine(UriToFileTransformEngine { ctx, src, mime, call ->
                call?.onCallback(src, SandboxTransformUtils.copyPathToSandbox(ctx, src, mime))
            })
            .apply(options)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) = continuation.resume(result)
                override fun onCancel() = continuation.resume(emptyList())
            })
    }

    /** Loads the picker's thumbnails and previews with Coil. */
    private object CoilImageEngine : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            imageView.load(url)
        }

        /**
         * size() makes Coil decode no larger than maxWidth by maxHeight, which keeps the memory
         * used by previews down.
         */
        override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
            imageView.load(url) { size(maxWidth, maxHeight) }
        }

        override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) = loadImage(context, url, imageView)

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) = loadImage(context, url, imageView)

        /**
         * These are no-ops, so Coil requests keep running while the picker's list scrolls.
         */
        override fun pauseRequests(context: Context) {}

        override fun resumeRequests(context: Context) {}
    }
}
