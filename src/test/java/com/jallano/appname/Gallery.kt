package com.jallano.appname

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.luck.picture.lib.utils.DoubleUtils
import java.io.File
import kotlin.random.Random
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The device's pictures and its media store, which the image picker (PictureSelector) reads. */
object Gallery {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** Writes [bitmap] to the app's file [name] (a PNG, or a JPEG for a .jpg name). */
    fun save(name: String, bitmap: Bitmap): File = File(app.filesDir, name).also { file ->
        file.parentFile!!.mkdirs()
        val format = if (name.endsWith(".jpg")) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG
        // Quality 100 matters only for JPEG; PNG ignores it.
        file.outputStream().use { bitmap.compress(format, 100, it) }
    }

    /** A picture file of [color] under a band of noise that makes it over 1 KB, which the picker requires. */
    fun picture(name: String, color: Int = Color.BLUE): File {
        // A flat 320x240 colour compresses to very little. The noise band keeps the file over the
        // picker's minimum.
        val bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        val noise = Random(1)
        // Fills the top 16 rows, 320 * 16 = 5,120 pixels. OR with BLACK sets alpha to 0xFF so the
        // noise is opaque. Seed 1 gives the same file on every run.
        bitmap.setPixels(IntArray(320 * 16) { noise.nextInt() or Color.BLACK }, 0, 320, 0, 0, 320, 16)
        return save(name, bitmap)
    }

    /** Adds [file] to the media store: the picker queries it through the "media" authority. */
    fun insert(file: File): Uri {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        // PictureSelector ignores a second pick within 600 ms of the clock, which each test restarts.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -1000)
        // Reads only the size and MIME type, without decoding the pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(file.path, it) }
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DATA, file.path)
            put(MediaStore.MediaColumns.MIME_TYPE, bounds.outMimeType)
            put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
            put(MediaStore.MediaColumns.SIZE, file.length())
            put(MediaStore.MediaColumns.WIDTH, bounds.outWidth)
            put(MediaStore.MediaColumns.HEIGHT, bounds.outHeight)
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            // All pictures go in one album, and all share DATE_ADDED 1, so their relative order is
            // left to the query.
            put(MediaStore.MediaColumns.BUCKET_ID, 1)
            put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "DCIM")
            put(MediaStore.MediaColumns.DATE_ADDED, 1)
            put(MediaStore.MediaColumns.DATE_MODIFIED, 1)
        }
        // The returned URI ends with the new row id, which openFile looks up.
        return app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
    }

    /** Opens the picker that the last pick started (permissions granted) and runs [steps] in it. */
    fun inPicker(steps: (Activity) -> Unit) {
        // The permissions are granted first so the picker does not stop to ask for them.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO)
        // peek leaves the start in place for nextStartedActivity below.
        await { shadowOf(app).peekNextStartedActivity() != null }
        ActivityScenario.launch<Activity>(shadowOf(app).nextStartedActivity).use { scenario ->
            shadowOf(Looper.getMainLooper()).idle()
            scenario.onActivity { steps(it) }
        }
    }

    /** One SQLite table of the media store's file columns; the picker's SQL (and page limits) run on it as given, and its files open. */
    class MediaStoreProvider : ContentProvider() {
        /**
         * A null path gives an in-memory database, which lives only as long as this provider.
         */
        private val db = SQLiteDatabase.create(null).apply {
            execSQL(
                "CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, media_type INTEGER, " +
                    "_size INTEGER, width INTEGER, height INTEGER, duration INTEGER DEFAULT 0, _display_name TEXT, " +
                    "bucket_id INTEGER, bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER, " +
                    "orientation INTEGER DEFAULT 0)"
            )
        }

        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?) = ContentUris.withAppendedId(uri, db.insert("files", null, values))
        /**
         * The selection, its arguments, the sort and the LIMIT are taken from the query bundle and
         * run as given.
         */
        override fun query(uri: Uri, projection: Array<String>?, args: Bundle?, cancel: CancellationSignal?): Cursor = db.query(
            "files", projection, args?.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
            args?.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), null, null,
            args?.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER), args?.getString(ContentResolver.QUERY_ARG_SQL_LIMIT)
        )

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) =
            db.query("files", projection, selection, selectionArgs, null, null, sortOrder)
        /**
         * The mode is ignored and the file opens read-only. The row is looked up by the id at the
         * end of the URI.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            db.query("files", arrayOf("_data"), "_id = ?", arrayOf(uri.lastPathSegment), null, null, null).use {
                it.moveToFirst()
                ParcelFileDescriptor.open(File(it.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY)
            }

        override fun getType(uri: Uri): String? = null
        /**
         * update and delete change nothing and report 0 rows.
         */
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    }
}
