package com.jallano.lib.base.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.hjq.toast.Toaster
import com.jallano.api.config.AppConfig
import com.jallano.lib.base.R
import java.io.File
import java.io.FileOutputStream

object ImageUtil {

    /**
     * The address to load a server file from. The server hands out paths relative to its base
     * URL (like the HTTP requests, see AbstractRequest.url), so those get AppConfig.BASE_URL in
     * front with one "/" between. http(s) addresses, local files and content/file URIs are
     * returned unchanged, and null becomes "".
     */
    @JvmStatic
    fun getOssUrl(path: String?): String {
        // Blank input comes back as "". The "http" prefix check also covers https.
        if (path.isNullOrBlank() || path.startsWith("http") || isLocalImage(path)) {
            return path.orEmpty()
        }
        // Both trims leave exactly one slash at the join: a base of "base/" and a path of
        // "/img/a.png" give "base/img/a.png".
        return AppConfig.BASE_URL.trimEnd('/') + "/" + path.trimStart('/')
    }

    /**
     * True for a content:// or file:// URI and for a path to an existing file on this device,
     * false for anything the server still has to serve.
     */
    @JvmStatic
    fun isLocalImage(path: String?): Boolean {
        if (path.isNullOrBlank()) return false
        // File(path).exists() reads the file system, so this is a disk access on the calling
        // thread.
        return path.startsWith("content://") || path.startsWith("file://") || File(path).exists()
    }

    /**
     * Saves the bitmap as a JPEG into the system gallery (Pictures) and toasts the result. It
     * blocks the calling thread while writing.
     */
    @JvmStatic
    fun saveImage(context: Context, bitmap: Bitmap): Boolean {
        // The name comes from the current time in ms, so two saves in the same millisecond get the
        // same name.
        val name = "IMG_${System.currentTimeMillis()}.jpg"
        val saved = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveToMediaStore(context, bitmap, name)
            } else {
                saveToPictures(context, bitmap, name)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        Toaster.show(if (saved) R.string.save_success else R.string.save_failed)
        return saved
    }

    private fun saveToMediaStore(context: Context, bitmap: Bitmap, name: String): Boolean {
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            // Hidden from other apps until the bytes are written.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        // A null uri means no entry was created, so there is nothing to clean up.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        val written = resolver.openOutputStream(uri)?.use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
        } ?: false
        // A failed write, or a stream that could not be opened, deletes the pending entry so no
        // empty image stays in the gallery.
        if (!written) {
            resolver.delete(uri, null, null)
            return false
        }
        // Only IS_PENDING goes into the update, and clearing it publishes the image to other apps.
        values.clear()
        values.put(MediaStore.Images.Media.IS_PENDING, 0)
        resolver.update(uri, values, null, null)
        return true
    }

    @Suppress("DEPRECATION")
    private fun saveToPictures(context: Context, bitmap: Bitmap, name: String): Boolean {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // The folder is created when missing. If that fails, nothing is written.
        if (!dir.exists() && !dir.mkdirs()) return false
        val file = File(dir, name)
        val written = FileOutputStream(file).use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
        if (written) {
            // Lets the media scanner index the file so it shows up in galleries.
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
        }
        return written
    }
}
