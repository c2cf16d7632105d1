/*
 * Compresses bitmaps to JPEG and either returns the bytes, emits them from a cold flow, or writes
 * them to a file. The four size-limited variants share one loop: it starts at quality 100 and
 * lowers the quality until the output fits the kb budget. The save helpers write to
 * AppFileConfig.imageBaseDir and broadcast a media scan. getBitmapFromFile reads an image back.
 */
package com.jallano.lib.base.extension

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.jallano.lib.base.config.AppFileConfig
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 分享单位kb
 */
fun Bitmap.toByteArrayAndCompressShare(kb: Int = 100): ByteArray {
    val out = ByteArrayOutputStream()
    this.compress(Bitmap.CompressFormat.JPEG, 100, out)
    var options = 90 //100表示不压缩
    // Integer division compares whole KB, so 103,320 bytes counts as 100 and passes a limit of 100
    // even though it is about 100.9 KB.
    while (out.toByteArray().size / 1024 > kb) {  //如果压缩后大于kb继续压缩
        out.reset() //重置
        this.compress(Bitmap.CompressFormat.JPEG, options, out)
        // The loop stops after compressing at quality 1 even if the output is still larger than
        // kb, so the result can exceed the limit.
        if (options == 1) {
            break
        }
        // Quality steps through 90, 80, …, 10, then 9, 8, …, 1.
        options -= if (options <= 10) 1 else 10
    }
    return out.toByteArray()
}

/**
 * Runs the same search only when the flow is collected, in the collector's context, and emits
 * exactly one array.
 */
fun Bitmap.toByteArrayAndCompress(kb: Int): Flow<ByteArray> = flow {
    val out = ByteArrayOutputStream()
    this@toByteArrayAndCompress.compress(Bitmap.CompressFormat.JPEG, 100, out)
    var options = 90 //100表示不压缩
    while (out.toByteArray().size / 1024 > kb) {  //如果压缩后大于kb继续压缩
        out.reset() //重置
        this@toByteArrayAndCompress.compress(Bitmap.CompressFormat.JPEG, options, out)
        if (options == 1) {
            break
        }
        options -= if (options <= 10) 1 else 10
    }
    emit(out.toByteArray())
}

fun Bitmap.toByteArrayAndCompressByteArray(kb: Int = 100): ByteArray {
    val out = ByteArrayOutputStream()
    this@toByteArrayAndCompressByteArray.compress(Bitmap.CompressFormat.JPEG, 100, out)
    var options = 90 //100表示不压缩
    while (out.toByteArray().size / 1024 > kb) {  //如果压缩后大于kb继续压缩
        out.reset() //重置
        this@toByteArrayAndCompressByteArray.compress(Bitmap.CompressFormat.JPEG, options, out)
        if (options == 1) {
            break
        }
        options -= if (options <= 10) 1 else 10
    }
    return out.toByteArray()
}

fun Bitmap.write2File(kb: Int, file: File) {
    val out = ByteArrayOutputStream()
    this@write2File.compress(Bitmap.CompressFormat.JPEG, 100, out)
    var options = 90 //100表示不压缩
    while (out.toByteArray().size / 1024 > kb) {  //如果压缩后大于kb继续压缩
        out.reset() //重置
        this@write2File.compress(Bitmap.CompressFormat.JPEG, options, out)
        if (options == 1) {
            break
        }
        options -= if (options <= 10) 1 else 10
    }
    // FileOutputStream replaces any existing content in the file.
    FileOutputStream(file).use {
        it.write(out.toByteArray())
    }
}

fun Bitmap.save2FileFlow(context: Context, quality: Int = 100) = flow {
    val filepath = AppFileConfig.imageBaseDir
    // The name is the current time in milliseconds, so two saves within the same millisecond write
    // to the same file.
    val file = File(filepath, "${System.currentTimeMillis()}.png")
    val bos = BufferedOutputStream(FileOutputStream(file))
    compress(Bitmap.CompressFormat.JPEG, quality, bos)
    bos.flush()
    bos.close()
    context.sendBroadcast(
        Intent(
            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://${
                file.toString()
            }")
        )
    )
    emit(file)
}

/**
 * Does the same work as save2FileFlow but returns the file directly.
 */
suspend fun Bitmap.save2File(context: Context, quality: Int = 100):File{
    val filepath = AppFileConfig.imageBaseDir
    val file = File(filepath, "${System.currentTimeMillis()}.png")
    val bos = BufferedOutputStream(FileOutputStream(file))
    compress(Bitmap.CompressFormat.JPEG, quality, bos)
    bos.flush()
    bos.close()
    context.sendBroadcast(
        Intent(
            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://${
                file.toString()
            }")
        )
    )
    return file
}

fun getBitmapFromFile(filePath: String): Bitmap? {
    // Returns null for a missing path, and decodeFile may also return null if the file cannot be
    // decoded.
    if (File(filePath).exists()) {
        return BitmapFactory.decodeFile(filePath)
    }
    return null
}
