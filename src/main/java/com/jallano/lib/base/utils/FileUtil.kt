/*
 * Bundles file helpers for an Android app: MIME checks, parsing names and extensions, unique
 * output paths, copying content-Uri data into the cache, FileProvider Uris and a view intent, size
 * formatting and JPEG compression. Data from a Uri goes getPathFromUri → getPathByCopyFile. That
 * path reserves a unique empty file under the cache "documents" directory through
 * generateFileName, then streams the bytes into it with saveFileFromUri. If the copy fails, the
 * reserved file is deleted. Methods that take no Context read BaseApp.baseApp, so that application
 * instance must exist before they run. The object holds only constants and no mutable state.
 */
package com.jallano.lib.base.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.jallano.lib.base.BaseApp
import com.jallano.lib.base.R
import com.jallano.lib.base.config.AppFileConfig
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

object FileUtil {
    private const val TAG = "FileUtil"
    private const val PREFIX_IMAGE = "image/"
    private const val PREFIX_VIDEO = "video/"
    const val FILE_PROVIDER_AUTH = ".fileprovider"

    /**
     * The check is a substring match, not a prefix test, so any type containing "image/" counts; a
     * null type gives false.
     */
    fun isImage(mimeType: String?): Boolean {
        return mimeType?.contains(PREFIX_IMAGE) == true
    }

    fun isVideo(mimeType: String?): Boolean {
        return mimeType?.contains(PREFIX_VIDEO) == true
    }

    @JvmStatic
    fun deleteFile(path: String?): Boolean {
        // False covers a blank path, a missing file and a failed delete alike, so callers cannot
        // tell these cases apart.
        if (path.isNullOrBlank()) return false
        val file = File(path)
        return file.exists() && file.delete()
    }


    /**
     * 根据uri获取文件路径，图片、文件都是同一方式获取
     */
    fun getPathFromUri(uri: Uri): String {
        // Returns the path of a private cache copy of the Uri's content, never the source
        // location. A thrown exception and a failed copy both end as "" rather than null.
        val path: String? = try {
            getPathByCopyFile(BaseApp.baseApp, uri)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        return path ?: ""
    }

    /**
     * 通过保存文件的方式来获取path，支持所有文件
     *
     * @param context 上下文
     * @param uri     uri
     * @return Path
     */
    private fun getPathByCopyFile(context: Context, uri: Uri): String? {
        // The name from the resolver, or from the Uri text, is cut to its last '/' segment. A null
        // name, or a file that cannot be created, returns null before any bytes are read.
        val outFile = generateFileName(
            getFileName(context, uri)?.let { getName(it) },
            getDocumentCacheDir(context)
        ) ?: return null
        val path = outFile.absolutePath
        // On a failed copy the reserved empty file is removed, so zero-length placeholders do not
        // pile up in the documents directory.
        if (saveFileFromUri(context, uri, path)) {
            return path
        }
        outFile.delete()
        return null
    }

    /**
     * 根据文件获取文件名,去除扩展名
     *
     * @param filePath 文件path
     * @return 文件名
     */
    fun getFileName(filePath: String?): String {
        // The name is the last path segment with the extension text (returned without its dot by
        // getFileExtensionFromUrl) removed through String.replace.
        return if (filePath.isNullOrBlank()) "" else getName(filePath).replace(
            getFileExtensionFromUrl(
                getName(filePath)
            ), ""
        )
    }

    /**
     * 从Uri中获取文件名
     *
     * @param context 上下文
     * @param uri     uri
     * @return 文件名
     */
    fun getFileName(context: Context, uri: Uri): String? {
        var result: String? = null
        // When the resolver reports no MIME type, the name comes from the Uri string after its
        // last '/'. Otherwise DISPLAY_NAME is read from the first row of a query. A null cursor
        // leaves the result null.
        if (context.contentResolver.getType(uri) == null) {
            result = getName(uri.toString())
        } else {
            val cursor = context.contentResolver.query(uri, null, null, null, null)
            if (cursor != null) {
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                cursor.moveToFirst()
                result = cursor.getString(nameIndex)
                cursor.close()
            }
        }
        return result
    }

    /**
     * 根据文件获取文件名，如果没有扩展名则默认加上defaultExtension
     *
     * @param filePath 文件path
     * @return 文件名，包含扩展名
     */
    fun getFileNameWithExtension(filePath: String?, defaultExtension: String): String {
        if (filePath.isNullOrBlank()) {
            return ""
        }
        val realFileName = getName(filePath)
        val extension = getFileExtensionFromUrl(realFileName)
        // For example, "dir/readme" with ".txt" gives "readme.txt", while "dir/a.PNG" stays
        // "a.PNG". defaultExtension is appended as given, so it must carry its own dot. A path
        // ending in '/' yields "".
        return if (realFileName.isEmpty()) {
            ""
        } else {
            if (extension.isEmpty()) "$realFileName$defaultExtension" else realFileName
        }
    }

    fun getName(filePath: String?): String {
        // Only '/' is a separator: "a/b/c.jpg" gives "c.jpg", a path without '/' is returned
        // whole, and a trailing '/' gives "".
        return if (filePath.isNullOrBlank()) "" else filePath.substring(filePath.lastIndexOf('/') + 1)
    }

    /**
     * @param path 将bitmap保存路径
     * @param b    图片源
     */
    @JvmStatic
    fun saveBitmap(path: String, b: Bitmap): Boolean {
        return try {
            val stream: OutputStream = FileOutputStream(path)
            val bufferedOutputStream = BufferedOutputStream(stream)
            // The image is always encoded as JPEG at quality 100, whatever extension the path has.
            // An IOException from opening or writing returns false.
            b.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream)
            bufferedOutputStream.flush()
            bufferedOutputStream.close()
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 判断文件是否存在
     *
     * @param path 文件path
     * @return 结果
     */
    fun isFileExists(path: String?): Boolean {
        // Directories give false, and any exception raised by the check is swallowed and reported
        // as false.
        if (path == null) {
            return false
        }
        try {
            val f = File(path)
            return f.exists() && f.isFile
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * 获取cache附件目录
     *
     * @param context 上下文
     * @return cache下的文件目录
     */
    fun getDocumentCacheDir(context: Context): File {
        // The directory is created on demand and is shared by every copy that getPathByCopyFile
        // makes.
        val dir = File(context.cacheDir, DOCUMENTS_DIR)
        if (!dir.exists()) { //if this directory does not exists, make one.
            dir.mkdirs()
        }
        return dir
    }

    /**
     * 创建文件，如果目标文件已存在，则在文件名后添加（i）
     *
     * @param name      文件名，包含扩展名
     * @param directory 输出文件夹
     * @return 创建结果
     */
    fun generateFileName(name: String?, directory: File): File? {
        name ?: return null
        var file = File(directory, name)
        // If "a.pdf" exists, the code tries "a(1).pdf", "a(2).pdf" and so on until a name is free.
        // A dot at index 0, as in ".env", does not count as an extension, giving ".env(1)".
        if (file.exists()) {
            val index = name.lastIndexOf('.')
            val pureFileName: String
            var extension = ""
            if (index > 0) {
                pureFileName = name.substring(0, index)
                extension = name.substring(index)
            } else {
                pureFileName = name
            }
            var i = 0
            while (file.exists()) {
                i++
                file = File(directory, "$pureFileName($i)$extension")
            }
        }
        // Creating the file reserves the chosen name on disk. A false from createNewFile (the name
        // became taken meanwhile) or an IOException both return null.
        var successFlag = false
        try {
            successFlag = file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return if (successFlag)
            file else null
    }

    /**
     * 截取Url得到文件扩展名
     *
     * @param originUrl Url(或者文件名)
     * @return 文件扩展名，不包含点号，小写
     */
    fun getFileExtensionFromUrl(originUrl: String?): String {
        if (originUrl.isNullOrBlank()) return ""
        var url: String = originUrl
        // The fragment is cut before the query, and each cut needs the delimiter past index 0. For
        // example, "dir/Pic.JPG?w=1#top" becomes "dir/Pic.JPG", then "Pic.JPG", then "jpg".
        val fragment = url.lastIndexOf('#')
        if (fragment > 0) {
            url = url.substring(0, fragment)
        }
        val query = url.lastIndexOf('?')
        if (query > 0) {
            url = url.substring(0, query)
        }
        val filenamePos = url.lastIndexOf('/')
        val filename = if (0 <= filenamePos) url.substring(filenamePos + 1) else url
        if (filename.isEmpty()) {
            return ""
        }
        // The last dot wins, so "a.tar.gz" gives "gz". Lowercasing uses the default locale.
        val dotPos = filename.lastIndexOf('.')
        return if (0 <= dotPos) {
            filename.substring(dotPos + 1).lowercase(Locale.getDefault())
        } else ""
    }

    /**
     * 生成系统沙盒内的图片缓存路径
     */
    @JvmStatic
    fun generateImageFilePath(): String {
        // The name is System.nanoTime() and a random int joined by '_'. Only a string is built; no
        // file or directory is created. imageBaseDir is concatenated with no separator added.
        val imageFileName = "${System.nanoTime()}_${Math.abs(Random().nextInt())}"
        return AppFileConfig.imageBaseDir + imageFileName + ".jpg"
    }

    /**
     * 获取外部存储的图片文件路径
     */
    fun generateExternalStorageImageFilePath(): String {
        // The directory is <external storage root>/<package name>/image/. Unlike
        // generateImageFilePath, this creates the directory on disk, though not the file.
        val dir = File(Environment.getExternalStorageDirectory().absolutePath + File.separatorChar + BaseApp.baseApp.packageName + "/image/")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val fileFullPath =
            "${dir.absolutePath}${File.separatorChar}${System.nanoTime()}_${Math.abs(Random().nextInt())}.jpg"
        return fileFullPath
    }

    /**
     * 生成系统沙盒内的视频缓存路径
     */
    @JvmStatic
    fun generateVideoFilePath(): String {
        // Same scheme as generateImageFilePath but with videoBaseDir and ".mp4"; nothing is
        // created on disk.
        val videoFileName = "${System.nanoTime()}_${Math.abs(Random().nextInt())}"
        return AppFileConfig.videoBaseDir + videoFileName + ".mp4"
    }

    /**
     * 获取外部存储的视频文件路径
     */
    fun generateExternalStorageVideoFilePath(): String {
        // Same layout as the image variant, under /video/, creating the directory but not the
        // file.
        val dir = File(Environment.getExternalStorageDirectory().absolutePath + File.separatorChar + BaseApp.baseApp.packageName + "/video/")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val fileFullPath =
            "${dir.absolutePath}${File.separatorChar}${System.nanoTime()}_${Math.abs(Random().nextInt())}.mp4"
        return fileFullPath
    }

    /**
     * 根据本地文件路径，生成Uri
     *
     * @param path    原始数据，图片、视频或文件路径
     * @return 生成的Uri
     */
    @JvmStatic
    fun getUriFromPath(path: String?): Uri? {
        // The authority is the package name plus ".fileprovider". Any exception, such as a path
        // outside the provider's configured roots or a null path rejected by File, returns null.
        return try {
            FileProvider.getUriForFile(
                BaseApp.baseApp,
                BaseApp.baseApp.applicationInfo.packageName + FILE_PROVIDER_AUTH,
                File(path)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 通过指定Uri的inputStream，保存文件
     *
     * @param context         上下文
     * @param uri             参数，原始文件
     * @param destinationPath 目的路径
     */
    private fun saveFileFromUri(
        context: Context,
        uri: Uri,
        destinationPath: String
    ): Boolean {
        var `in`: InputStream? = null
        var out: BufferedOutputStream? = null
        try {
            // openInputStream can return null. The `in`!! below then throws a
            // NullPointerException, which is not caught here; getPathFromUri's catch turns it into
            // "".
            `in` = context.contentResolver.openInputStream(uri)
            // Append is false, so any existing content at destinationPath is truncated and
            // replaced.
            out = BufferedOutputStream(FileOutputStream(destinationPath, false))
            val buf = ByteArray(1024)
            var len: Int
            while (`in`!!.read(buf).also { len = it } != -1) {
                out.write(buf, 0, len)
            }
            return true
        } catch (ignore: IOException) {
            ignore.printStackTrace()
            return false
        } finally {
            // The streams are closed on both the success path and the failure path.
            try {
                `in`?.close()
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    const val DOCUMENTS_DIR = "documents"
    /**
     * KB, MB and GB are doubles: 1024, 1048576 and 1073741824 bytes.
     */
    private const val KB = 1024.0
    private const val MB = 1024 * KB
    private const val GB = 1024 * MB

    //获取文件显示size #.00为小数点后两位，若换成#.0000则为小数后4位显示，可自选
    fun formatFileSize(fileSize: Number, pattern : String = "#.00"): String {
        // Locale.US fixes the decimal separator to '.'. With "#.00", 1536 gives 1536/1024 = 1.5,
        // shown as "1.50KB"; 512 gives "512.00B".
        val decimalFormat = DecimalFormat(pattern, DecimalFormatSymbols(Locale.US))
        val bt = decimalFormat.format(fileSize.toDouble())
        return when {
            // The unit is chosen from toLong, so fractional input is truncated first; for example,
            // 0.5 shows as "0B".
            fileSize.toLong() == 0L -> "0B"
            fileSize.toLong() < KB -> "${bt}B"
            fileSize.toLong() < MB -> "${decimalFormat.format(fileSize.toDouble() / KB)}KB"
            fileSize.toLong() < GB -> "${decimalFormat.format(fileSize.toDouble() / MB)}MB"
            else -> "${decimalFormat.format(fileSize.toDouble() / GB)}GB"
        }
    }

    //检查uri文件大小是否超过指定大小，单位Byte，文件过大返回true
    fun isFileSizeExceedsLimit(data: Uri, maxSize: Int): Boolean {
        try {
            // The size comes from OpenableColumns.SIZE in the first row. A null cursor or any
            // exception yields false, meaning the limit is not exceeded.
            val returnCursor = BaseApp.baseApp.contentResolver.query(data, null, null, null, null)
            if (returnCursor != null) {
                val sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE)
                returnCursor.moveToFirst()
                val fileSize = returnCursor.getInt(sizeIndex)
                if (fileSize > maxSize) {
                    return true
                }
                returnCursor.close()
            }
        } catch (e: Exception) {
        }
        return false
    }

    //打开进入的文件，该文件交由第三方处理
    fun openFile(path: String, fileName: String?) {
        val context = BaseApp.baseApp
        // This uses the same authority as getUriFromPath, but with no catch around it, so an
        // exception from getUriForFile reaches the caller.
        val uri: Uri? = FileProvider.getUriForFile(
            context,
            context.applicationInfo.packageName + FILE_PROVIDER_AUTH,
            File(path)
        )
        if (uri == null) {
            Log.e(TAG, "openFile failed, uri is null")
            return
        }
        // The extension comes from fileName when given, otherwise from path. An unknown extension
        // gives a null MIME type.
        val extension = if (fileName.isNullOrEmpty())
            getFileExtensionFromUrl(path)
        else
            getFileExtensionFromUrl(fileName)
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        val intent = Intent(Intent.ACTION_VIEW)
        // The read grant lets the chosen app open the content Uri. NEW_TASK is needed because the
        // activity is started from the application context, not from an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(uri, mimeType)
        try {
            val chooserIntent = Intent.createChooser(
                intent,
                context.getString(R.string.open_file_tips)
            )
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(chooserIntent)
        } catch (e: Exception) {
            Log.e(TAG, "openFile failed, ${e.message}")
        }
    }

    /**
     * 将图片文件（File）压缩并保存（以 JPEG 格式）。
     * @param file   图片文件（File 类型）
     * @param quality   1~100
     */
    @Throws(IOException::class)
    fun compressImage(file: File, quality: Int): File {
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. The scale
        // from calculateScale then becomes inSampleSize for the real decode.
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(file.absolutePath, options)
        val scale = calculateScale(options, options.outWidth, options.outHeight)
        val optionsForDecode = BitmapFactory.Options().apply {
            inJustDecodeBounds = false
            inSampleSize = scale
        }
        val bitmap = BitmapFactory.decodeFile(file.absolutePath,optionsForDecode)
        // The output goes beside the input as "compressed_<name>" and overwrites any earlier
        // result. It is JPEG-encoded whatever the original extension. The whole encoded image is
        // buffered in memory before the write.
        val compressedFile = File(file.parent, "compressed_${file.name}")
        val outputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
        val compressedBytes = outputStream.toByteArray()
        val compressedOutputStream = FileOutputStream(compressedFile)
        compressedOutputStream.write(compressedBytes)
        compressedOutputStream.close()
        bitmap.recycle()
        return compressedFile
    }

    /**
     * 压缩图片
     * @param inputFilePath
     * @param targetWidth 指定图片宽度，pix单位
     * @param targetHeight  指定图片高度，pix单位
     * @param quality 目标质量，1~100
     */
    @Throws(FileNotFoundException::class)
    fun compressPathImage(
        inputFilePath: String,
        targetWidth: Int? = null,
        targetHeight: Int? = null,
        quality: Int = 85
    ): String {

        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(inputFilePath, options)

        val (origWidth, origHeight) = options.outWidth to options.outHeight

        // When only one target is given, the other side keeps the aspect ratio: 4000×3000 with
        // targetWidth 1000 gives 1000×750. When both or neither are given, the original size is
        // kept.
        val (finalWidth, finalHeight) = when {
            targetWidth != null && targetHeight == null ->
                targetWidth to (targetWidth.toFloat() / origWidth * origHeight).toInt()
            targetHeight != null && targetWidth == null ->
                (targetHeight.toFloat() / origHeight * origWidth).toInt() to targetHeight
            else ->
                origWidth to origHeight
        }

        // The same options object is reused; only the bounds flag is turned off for the full
        // decode.
        options.apply {
            inJustDecodeBounds = false
        }

        val originalBitmap = BitmapFactory.decodeFile(inputFilePath, options)
        // createScaledBitmap may return the source itself when the size is unchanged, hence the
        // comparison before the second recycle.
        val scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, finalWidth, finalHeight, true)

        // Output file name is built by generateOutputFilePath with its default "_compressed"
        // suffix.
        val outputPath = generateOutputFilePath(inputFilePath)
        FileOutputStream(File(outputPath)).use { output ->
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
        }

        originalBitmap.recycle()
        if (scaledBitmap != originalBitmap) scaledBitmap.recycle()

        return outputPath
    }

    /**
     * 生成输出文件路径（文件名后添加后缀和时间戳）
     * @param inputFilePath
     * @param suffix path添加后缀标识
     */
    fun generateOutputFilePath(inputFilePath: String, suffix: String = "_compressed"): String {
        val inputFile = File(inputFilePath)
        val dir = inputFile.parent ?: ""
        val baseName = inputFile.nameWithoutExtension
        val extension = inputFile.extension
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())

        // The result is <parent>/<base>_compressed<yyyyMMdd_HHmmss>.<original extension>. A bare
        // name with no parent yields a path starting at '/'.
        return "$dir/${baseName}${suffix}${timestamp}.${extension}"
    }

    // region 计算缩放比例
    fun calculateScale(options: BitmapFactory.Options, maxWidth: Int, maxHeight: Int): Int {
        val (width, height) = options.run { outWidth to outHeight }
        var scale = 1

        // For example, 4000×3000 against 1000×1000 gives round(4) = 4 and round(3) = 3, so the
        // scale is 4. Rounding rather than ceiling means 1400/1000 gives 1.
        if (width <= maxWidth && height <= maxHeight) return scale

        val widthScale = Math.round(width.toFloat() / maxWidth)
        val heightScale = Math.round(height.toFloat() / maxHeight)
        scale = maxOf(widthScale, heightScale)

        return scale
    }
    // endregion
}
