/*
 * Turns an OkHttp Response into a typed HttpBaseResponse. A non-success HTTP status throws
 * KtException with that status code. Otherwise the body is read as UTF-8 text, the response is
 * closed, and MoshiUtil parses the text. A parsed code other than 200 throws with the server's
 * errorMsg, and a failed parse throws the JSON_EXCEPTION code.
 */
package com.jallano.lib.http.kt.lib.response

import com.jallano.lib.http.kt.exception.KtException
import com.jallano.lib.http.kt.lib.HttpCodeEnum
import com.jallano.lib.http.kt.lib.json.MoshiUtil

import java.io.IOException
import java.nio.charset.StandardCharsets

import okhttp3.Response

object ExecuteResponseUtilsKt {

    @Throws(IOException::class, KtException::class)
    inline fun <reified T> execute(response: Response): HttpBaseResponse<T> {
        // 检查请求数是否成功
        if (!response.isSuccessful) {
            response.close()
            throw KtException(response.code, HttpCodeEnum.REQUEST_EXCEPTION.mDesc, IOException("$response"))
        }
        // A missing body gives the parser an empty string.
        val result = response.body?.let {
            val readBytes = it.bytes()
            String(readBytes, StandardCharsets.UTF_8).also { _ ->
                it.close()
            }
        } ?: ""
        response.close()
        var bean: HttpBaseResponse<T>? = null
        try {
            // Parse errors are only printed here; bean stays null, so the branch below reports
            // them as JSON_EXCEPTION.
            bean = MoshiUtil.fromJson<HttpBaseResponse<T>>(result)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (bean !== null && bean.code != 200) {
            throw KtException(bean.code, bean.errorMsg, null)
        }
        if (bean !== null) {
            return bean as HttpBaseResponse<T>
        } else {
            // 解析失败
            throw KtException(HttpCodeEnum.JSON_EXCEPTION.mCode, HttpCodeEnum.JSON_EXCEPTION.mDesc, null)
        }
    }
}
