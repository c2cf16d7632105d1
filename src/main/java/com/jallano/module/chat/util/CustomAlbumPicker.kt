/*
 * Replaces the chat kit's album picker with the app's picture selector, launched from the current
 * foreground activity. Each pick runs in a coroutine on the main dispatcher, and errors inside it
 * are shown as a toast. An edit interceptor can open selected images in an image editor. Each
 * chosen media path is then turned into a Uri and reported to the listener one at a time.
 */
package com.jallano.module.chat.util

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultCaller
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.hjq.toast.Toaster
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnMediaEditInterceptListener
import com.tencent.qcloud.tuikit.tuichat.interfaces.AlbumPickerListener
import com.tencent.qcloud.tuikit.tuichat.interfaces.IAlbumPicker
import com.therouter.TheRouter
import com.jallano.api.service.CommonService
import com.jallano.lib.base.utils.FileUtil
import com.jallano.lib.base.utils.PictureSelectorUtils
import com.jallano.lib.common.ui.imageEdit.IMGEditActivity
import java.io.File
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CustomAlbumPicker : IAlbumPicker() {
    // Uncaught coroutine exceptions are ignored
    private val coroutineExceptionHandler = object: CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
        }
    }
    /**
     * SupervisorJob keeps the scope alive after a child coroutine fails, so later pickMedia calls
     * can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main + coroutineExceptionHandler)

    override fun pickMedia(activityResultCaller: ActivityResultCaller?, listener: AlbumPickerListener?) {
        // Without a current FragmentActivity from CommonService, the method returns at once and
        // the listener is never called.
        val currentActivity =
            TheRouter.get(CommonService::class.java)?.getCurrentActivity() as? FragmentActivity ?: return

        scope.launch {
            try {
                val mediaList = PictureSelectorUtils.pictureSelectorAll(currentActivity,
                    9, 0, 9, 0, false, true,
                    onMediaEditInterceptListener = object :  OnMediaEditInterceptListener {
                        override fun onStartMediaEdit(
                            fragment: Fragment,
                            currentMedia: LocalMedia,
                            requestCode: Int
                        ) {
                            // A content path is parsed directly as a Uri; a plain file path is
                            // wrapped in a File first, so it becomes a file Uri.
                            val currentEditPath = currentMedia.realPath
                            val inputUri = if (PictureMimeType.isContent(currentEditPath)) {
                                currentEditPath.toUri()
                            } else {
                                File(currentEditPath).toUri()
                            }
                            // The editor writes its output to a newly generated image path.
                            val outUri = FileUtil.generateImageFilePath()
                            val options = Bundle().apply {
                                putParcelable("IMAGE_URI", inputUri)
                                putString("IMAGE_SAVE_PATH", outUri)
                            }
                            val config = Intent(
                                fragment.activity,
                                IMGEditActivity::class.java
                            ).apply {
                                putExtra("IMAGE_URI", inputUri)
                                putExtra("IMAGE_SAVE_PATH", outUri)
                            }
                            // The editor is started from the selector's fragment with the
                            // selector's request code, so its result returns to that fragment
                            // under the same code.
                            fragment.startActivityForResult(config, requestCode)
                        }
                    }
                )
                val uriList = mutableListOf<Uri>();
                for (media in mediaList) {
                    // Media whose available path gives no Uri are dropped without notice.
                    FileUtil.getUriFromPath(media.availablePath)?.let { uriList.add(it) }
                }

                // Each Uri is reported by a separate onFinished call with null as the second
                // argument, on the main thread.
                withContext(Dispatchers.Main) {
                    uriList.forEach { uri ->
                        listener?.onFinished(uri, null)
                    }
                }
            } catch (e: Throwable) {
                // The toast shows the exception message, which can be null.
                Toaster.show(e.message)
            }
        }
    }
}
