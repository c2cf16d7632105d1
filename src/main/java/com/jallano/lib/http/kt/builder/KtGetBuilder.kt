package com.jallano.lib.http.kt.builder

import com.jallano.lib.http.kt.lib.HttpClient
import com.jallano.lib.http.kt.lib.request.GetRequestBuilder
import com.jallano.lib.http.kt.lib.response.HttpBaseResponse
import com.jallano.lib.http.kt.result.IKtResult
import com.jallano.lib.http.kt.result.KtResult

import java.lang.reflect.Type

import kotlinx.coroutines.flow.Flow

/**
 * Fluent setters are overridden only to narrow the return type, so chained calls keep KtGetBuilder
 * and its result methods.
 */
class KtGetBuilder(httpClient: HttpClient) : GetRequestBuilder(httpClient), IKtResult {
    /**
     * KtResult receives this builder, so settings made through the chain are the ones used when a
     * result method runs.
     */
    private val mResult = KtResult(this)

    override fun params(maps: Map<String, Any>): KtGetBuilder {
        // The cast holds only while the superclass setter returns this; if it ever returned a new
        // object, the cast would throw ClassCastException.
        return super.params(maps) as KtGetBuilder
    }
    override fun param(key: String, value: Any?): KtGetBuilder {
        return super.param(key, value) as KtGetBuilder
    }
    override fun header(key: String, value: String?): KtGetBuilder {
        return super.header(key, value) as KtGetBuilder
    }
    override fun headers(maps: Map<String, String>): KtGetBuilder {
        return super.headers(maps) as KtGetBuilder
    }
    override fun tag(t: Any): KtGetBuilder {
        return super.tag(t) as KtGetBuilder
    }
    override fun url(url: String): KtGetBuilder {
        return super.url(url) as KtGetBuilder
    }

    /**
     * Every result method delegates to mResult; the builder itself holds no response logic.
     */
    override fun <T> launchFlow(clazz: Class<T>): Flow<T> {
        return mResult.launchFlow(clazz) as Flow<T>
    }

    override fun <T> launchFlow(cls: Class<T>, clazz: Type): Flow<T> {
        return mResult.launchFlow(cls, clazz) as Flow<T>
    }

    override fun <T> launchArrayFlow(clazz: Class<T>): Flow<List<T>> {
        return mResult.launchArrayFlow(clazz)
    }

    override fun <T> launchBaseResponseFlow(clazz: Class<T>): Flow<HttpBaseResponse<T>> {
        return mResult.launchBaseResponseFlow(clazz) as Flow<HttpBaseResponse<T>>
    }

    override suspend fun <T> suspendT(clazz: Class<T>, type: Type): T {
        return mResult.suspendT(clazz, type) as T
    }

    override suspend fun <T> suspendT(clazz: Class<T>): T {
        return mResult.suspendT(clazz) as T
    }

    /**
     * Reified forms for Kotlin callers: `.suspendT<Resp>()`, or `.suspendT()` with Resp taken from
     * the expected type; data is parsed as T's class. The second takes the full generic type of
     * data (e.g. a TypeToken's List<Resp>) for shapes a class cannot express. A null data is
     * handed back as it is.
     */
    suspend inline fun <reified T : Any> suspendT(): T = suspendT(clazz = T::class.java)

    suspend inline fun <reified T : Any> suspendT(type: Type): T = suspendT(clazz = T::class.java, type = type)
}
