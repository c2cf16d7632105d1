/*
 * Uploads files as the multipart field "file" through KtHttpClient.filePost. Downloads a URL to a
 * local path on the IO dispatcher and reports percent progress along the way. The download skips
 * the request wrappers and calls the innerHttpClient of fileHttpClient directly, streaming the
 * body straight to disk.
 */
package com.jallano.lib.common.repo

import com.jallano.lib.base.utils.ImageUtil
import com.jallano.lib.common.repo.response.FileUploadResp
import com.jallano.lib.http.kt.KtHttpClient
import com.jallano.lib.http.kt.exception.KtException
import com.jallano.lib.http.kt.lib.HttpCodeEnum
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response

object FileRepo {

    /**
     * The path is wrapped in a File with no existence check, and the upload then matches
     * uploadImageFile.
     */
    suspend fun uploadImage(path: String): FileUploadResp {
        return KtHttpClient.filePost()
            .url(FileUrl.FILE_UPLOAD_URL)
            .file("file", File(path))
            .suspendT()
    }

    suspend fun uploadImageFile(file: File): FileUploadResp {
        return KtHttpClient.filePost()
            .url(FileUrl.FILE_UPLOAD_URL)
            .file("file", file)
            .suspendT()
    }

    suspend fun downloadFile(
        url: String,
        downloadPath: String,
        onProgress: ((Int) -> Unit)? = null
    ): String {
        val kHttpClient = KtHttpClient.fileHttpClient
        // The given URL is passed through ImageUtil.getOssUrl before the request is built.
        val request = Request.Builder()
            .url(ImageUtil.getOssUrl(url))
            .build()

        return withContext(Dispatchers.IO) {
            val response: Response
            try {
                // execute() blocks the thread until the response arrives, which is why this whole
                // block runs inside withContext(Dispatchers.IO).
                response = kHttpClient.innerHttpClient.newCall(request).execute()
                if (!response.isSuccessful) {
                    // A non-success status throws KtException carrying the HTTP code. The catch
                    // below handles only IOException, so this exception passes through without
                    // being logged there.
                    throw KtException(
                        errorCode = response.code,
                        errorMsg = HttpCodeEnum.REQUEST_EXCEPTION.mDesc,
                        throwable = IOException(response.toString())
                    )
                }

                val body = response.body
                    ?: throw KtException(
                        errorCode = response.code,
                        errorMsg = HttpCodeEnum.REQUEST_EXCEPTION.mDesc,
                        throwable = IOException(response.toString())
                    )

                // FileOutputStream creates or overwrites the file at downloadPath, and its parent
                // directory must already exist.
                val downloadFile = File(downloadPath)
                body.byteStream().use { inputStream ->
                    FileOutputStream(downloadFile).use { outputStream ->
                        val buffer = ByteArray(8192)
                        val totalSize = body.contentLength()
                        var downloadedSize = 0L
                        var bytesRead = inputStream.read(buffer)
                        while (bytesRead != -1) {
                            outputStream.write(buffer, 0, bytesRead)
                            downloadedSize += bytesRead
                            // The value is multiplied by 100 before dividing so integer division
                            // does not drop to zero. For example, 8192 bytes read of 32768 gives
                            // 819200 / 32768 = 25.
                            val progress = (100 * downloadedSize / totalSize).toInt()
                            // The callback runs on the IO thread once per chunk read, so the same
                            // percent can be reported several times.
                            onProgress?.invoke(progress)
                            bytesRead = inputStream.read(buffer)
                        }
                    }
                }

                downloadFile.absolutePath
            } catch (e: IOException) {
                // Read and write failures are printed and then rethrown unchanged to the caller.
                e.printStackTrace()
                throw e
            }
        }
    }
}
