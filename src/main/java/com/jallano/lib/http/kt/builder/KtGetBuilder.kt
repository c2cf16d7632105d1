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
        return mResult.launchFlow(clazz)
    }

    override fun <T> launchFlow(cls: Class<T>, clazz: Type): Flow<T> {
        return mResult.launchFlow(cls, clazz)
    }

    override fun <T> launchArrayFlow(clazz: Class<T>): Flow<List<T>> {
        return mResult.launchArrayFlow(clazz)
    }

    override fun <T> launchBaseResponseFlow(clazz: Class<T>): Flow<HttpBaseResponse<T>> {
        return mResult.launchBaseResponseFlow(clazz)
    }

    override suspend fun <T> suspendT(clazz: Class<T>, type: Type): T {
        return mResult.suspendT(clazz, type)
    }

    override suspend fun <T> suspendT(clazz: Class<T>): T {
        return mResult.suspendT(clazz)
    }
}
