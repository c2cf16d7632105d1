/*
 * Drains an InputStream into a String, a byte array, a downsampled Bitmap or a file, mostly as
 * cold flows that do nothing until collected. write2BitmapAndSample builds on write2ByteArray, so
 * the whole stream sits in memory before decoding. Each reader closes the receiver stream through
 * use, so a stream is consumed once.
 */
package com.jallano.lib.base.extension

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Emits one String joining every line; readLine strips line terminators, so line breaks are not
 * kept.
 */
fun InputStream.write2StringFlow(): Flow<String> {
    return flow {
        val sb = StringBuilder()
        BufferedReader(InputStreamReader(this@write2StringFlow)).use {
            while (true) {
                it.readLine()?.apply {
                    sb.append(this)
                } ?: break
            }
        }
        emit(sb.toString())
    }
}

/**
 * Blocking form of write2StringFlow, joining lines the same way without separators.
 */
fun InputStream.write2String(): String {
    val sb = StringBuilder()
    BufferedReader(InputStreamReader(this)).use {
        while (true) {
            it.readLine()?.apply {
                sb.append(this)
            } ?: break
        }
    }
    return sb.toString()
}

fun InputStream.write2BitmapAndSample(width: Int, height: Int): Flow<Bitmap?> {
    return flow {
        emitAll(write2ByteArray().map {
            val options = BitmapFactory.Options()
            // Bounds-only pass fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeByteArray(it, 0, it.size, options)
            val imageWidth = options.outWidth
            val imageHeight = options.outHeight
            var sampleSize = 1

            if (imageWidth > width || imageHeight > height) {
                // Doubles while both halved sizes still exceed the target, e.g. 4000x3000 into
                // 1000x1000 stops at sampleSize 2, giving 2000x1500.
                while (imageWidth / 2 / sampleSize > width
                    && imageHeight / 2 / sampleSize > height
                ) {
                    sampleSize *= 2
                }
            }

            options.inSampleSize = sampleSize
            options.inJustDecodeBounds = false
            // Yields null when the bytes cannot be decoded, hence Bitmap?.
            BitmapFactory.decodeByteArray(it, 0, it.size, options)
        })
    }
}

/**
 * 写入文件带进度
 */
fun InputStream.write2FileWithProcess(
    contentLength: Long,
    path: String,
): Flow<Int> {
    // distinctUntilChanged on the result drops repeated percentages.
    return flow {
        val fos = FileOutputStream(path)
        val buf = ByteArray(1024)
        var totalSize: Long = 0
        use { input ->
            fos.use { output ->
                while (true) {
                    val numBytesRead = input.read(buf)
                    if (numBytesRead == -1) {
                        break
                    }
                    output.write(buf, 0, numBytesRead)
                    totalSize += numBytesRead
                    // Percent written, e.g. 2048 of 10000 bytes gives 20; a zero contentLength
                    // makes the quotient infinite, which toInt turns into Int.MAX_VALUE.
                    emit(((totalSize.toFloat() / contentLength) * 100).toInt())
                }
            }
        }
    }.distinctUntilChanged()
}

/**
 * 写入ByteArray
 */
fun InputStream.write2ByteArray(): Flow<ByteArray> {
    return flow {
        val baos = ByteArrayOutputStream()
        var len: Int
        val buf = ByteArray(1024)
        use { input ->
            baos.use { output ->
                while (true) {
                    len = input.read(buf)
                    if (len == -1) {
                        break
                    }
                    output.write(buf, 0, len)
                }
            }
        }
        // Emits once, after the input is fully read and closed.
        emit(baos.toByteArray())
    }
}
