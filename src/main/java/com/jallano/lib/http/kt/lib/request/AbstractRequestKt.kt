/*
 * Bridges OkHttp's callback-based calls into suspend functions. Each execute method takes the
 * request built by the base class, enqueues it on the client's inner OkHttp client, and suspends
 * until one of the two callbacks resumes the continuation. A transport failure becomes a
 * KtException whose code and description come from HttpCodeEnum, chosen by the IOException's
 * simple class name. A response goes through ExecuteResponseUtils.execute together with the
 * client's pretreatment setting. The request must be set on the base class before any execute
 * call, because it is dereferenced with !! before enqueuing.
 */
package com.jallano.lib.http.kt.lib.request

import com.jallano.lib.http.kt.exception.KtException
import com.jallano.lib.http.kt.lib.HttpClient
import com.jallano.lib.http.kt.lib.HttpCodeEnum
import com.jallano.lib.http.kt.lib.response.ExecuteResponseUtils
import com.jallano.lib.http.kt.lib.response.HttpBaseResponse
import java.io.IOException
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.isActive
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * @suppress
 */
abstract class AbstractRequestKt : AbstractRequest {

    /**
     * Same client as the one handed to the superclass; it is kept here to reach its inner OkHttp
     * client and its pretreatment setting on every call.
     */
    private var mClient: HttpClient

    constructor(mClient: HttpClient) : super(mClient) {
        this.mClient = mClient
    }

    /**
     * Parses the body with clazz alone. Unlike the other two variants, its failure callback
     * resumes with the mapped KtException even when the coroutine is no longer active.
     */
    suspend fun <T> execute1(clazz: Class<T>): HttpBaseResponse<T> = suspendCoroutine { continuation ->
        val httpRequest = this.request
        // A null request throws here, inside the suspendCoroutine block, so the caller gets the
        // NullPointerException directly and no call is enqueued.
        mClient.innerHttpClient.newCall(httpRequest!!).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // The lookup key is only the exception's class name: a SocketTimeoutException is
                // looked up as the string SocketTimeoutException, and its message is not used.
                val hce = HttpCodeEnum.switchEnum(e::class.java.simpleName)
                val e1 = KtException(hce.mCode, hce.mDesc, e)
                continuation.resumeWithException(e1)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // The cast to HttpBaseResponse<T> is unchecked. Anything thrown while parsing
                    // is caught below and delivered through the continuation rather than thrown on
                    // OkHttp's callback thread.
                    val response1 = ExecuteResponseUtils.execute(mClient, httpRequest, response, clazz, mClient.pretreatment) as HttpBaseResponse<T>
                    // suspendCoroutine does not react to cancellation by itself, so a finished
                    // response for a cancelled coroutine is dropped and replaced by a
                    // CancellationException.
                    if (continuation.context.isActive) {
                        continuation.resume(response1)
                    } else {
                        continuation.resumeWithException(CancellationException())
                    }
                } catch (e: Throwable) {
                    continuation.resumeWithException(e)
                }
            }
        })
    }

    /**
     * Both callbacks check isActive first; an inactive coroutine is resumed with a
     * CancellationException instead of the result.
     */
    suspend fun <T> execute2(type: Type, clz: Class<T>): HttpBaseResponse<T> = suspendCoroutine { continuation ->
        val httpRequest = this.request
        mClient.innerHttpClient.newCall(httpRequest!!).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (continuation.context.isActive) {
                    call.cancel()
                    val hce = HttpCodeEnum.switchEnum(e::class.java.simpleName)
                    val e1 = KtException(hce.mCode, hce.mDesc, e)
                    continuation.resumeWithException(e1)
                } else {
                    continuation.resumeWithException(CancellationException())
                }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // Passes both type and clz to the response parser; an error from it is resumed
                    // below only while the coroutine is active.
                    val response1 = ExecuteResponseUtils.execute(mClient, httpRequest, response, type, clz, mClient.pretreatment) as HttpBaseResponse<T>
                    if (continuation.context.isActive) {
                        continuation.resume(response1)
                    } else {
                        continuation.resumeWithException(CancellationException())
                    }
                } catch (e: Throwable) {
                    if (continuation.context.isActive) {
                        continuation.resumeWithException(e)
                    } else {
                        continuation.resumeWithException(CancellationException())
                    }
                }
            }
        })
    }

    /**
     * Same steps as execute2, including the isActive checks in both callbacks and the
     * call.cancel() before a mapped failure is resumed.
     */
    suspend fun <T> execute3(type: Type, clz: Class<T>): HttpBaseResponse<T> = suspendCoroutine { continuation ->
        val httpRequest = this.request
        mClient.innerHttpClient.newCall(httpRequest!!).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (continuation.context.isActive) {
                    call.cancel()
                    val hce = HttpCodeEnum.switchEnum(e::class.java.simpleName)
                    val e1 = KtException(hce.mCode, hce.mDesc, e)
                    continuation.resumeWithException(e1)
                } else {
                    continuation.resumeWithException(CancellationException())
                }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val response1 = ExecuteResponseUtils.execute(mClient, httpRequest, response, type, clz, mClient.pretreatment) as HttpBaseResponse<T>
                    if (continuation.context.isActive) {
                        continuation.resume(response1)
                    } else {
                        continuation.resumeWithException(CancellationException())
                    }
                } catch (e: Throwable) {
                    if (continuation.context.isActive) {
                        continuation.resumeWithException(e)
                    } else {
                        continuation.resumeWithException(CancellationException())
                    }
                }
            }
        })
    }
}
