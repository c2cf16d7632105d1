/*
 * Extends the POST request builder with the IKtResult result methods, so a Kotlin caller can
 * configure a request and then collect it as a Flow or await it in a coroutine. Every setter
 * override forwards to the parent and narrows its return type. Every result method forwards to a
 * KtResult created around this builder. Configuration calls must therefore come before the result
 * call, because that KtResult works from this same builder object. The reified suspendT forms
 * supply the Class from T, so callers need not pass it.
 */
package com.jallano.lib.http.kt.builder

import com.google.gson.reflect.TypeToken
import com.jallano.lib.http.kt.lib.HttpClient
import com.jallano.lib.http.kt.lib.request.NetReq
import com.jallano.lib.http.kt.lib.request.PostRequestBuilder
import com.jallano.lib.http.kt.lib.response.HttpBaseResponse
import com.jallano.lib.http.kt.result.IKtResult
import com.jallano.lib.http.kt.result.KtResult

import java.io.File
import java.lang.reflect.Type
import java.util.ArrayList

import kotlinx.coroutines.flow.Flow

class KtPostBuilder(httpClient: HttpClient) : PostRequestBuilder(httpClient), IKtResult {
    /**
     * Created once per builder and given this builder itself, so setters called before a result
     * method apply to the request it runs. It is declared as IKtResult, so only the interface
     * methods are reachable through it.
     */
    private val mResult: IKtResult = KtResult(this)

    /**
     * Each override below passes its arguments to the parent unchanged and casts the return to
     * KtPostBuilder. This keeps a chain such as url(...).param(...).suspendT<Resp>() typed as this
     * class. The cast succeeds only when the parent returns this same builder.
     */
    override fun image(key: String?, file: File): KtPostBuilder {
        return super.image(key, file) as KtPostBuilder
    }
    override fun image(map: Map<String, File>): KtPostBuilder {
        return super.image(map) as KtPostBuilder
    }
    override fun file(key: String, file: File): KtPostBuilder {
        return super.file(key, file) as KtPostBuilder
    }
    override fun file(map: Map<String, File>): KtPostBuilder {
        return super.file(map) as KtPostBuilder
    }
    override fun string(text: String): KtPostBuilder {
        return super.string(text) as KtPostBuilder
    }
    override fun jsonString(jsonString: String?): KtPostBuilder {
        return super.jsonString(jsonString) as KtPostBuilder
    }
    override fun toJson(): KtPostBuilder {
        return super.toJson() as KtPostBuilder
    }
    override fun paramGet(key: String, value: String): KtPostBuilder {
        return super.paramGet(key, value) as KtPostBuilder
    }
    override fun paramGet(map: Map<String, Any>): KtPostBuilder {
        return super.paramGet(map) as KtPostBuilder
    }
    override fun paramGet(param: Any): KtPostBuilder {
        return super.paramGet(param) as KtPostBuilder
    }
    override fun params(maps: Map<String, Any>): KtPostBuilder {
        return super.params(maps) as KtPostBuilder
    }
    override fun params(param: NetReq?): KtPostBuilder {
        return super.params(param) as KtPostBuilder
    }
    override fun beanList(param: NetReq?): KtPostBuilder {
        return super.beanList(param) as KtPostBuilder
    }
    override fun param(key: String, value: Any): KtPostBuilder {
        return super.param(key, value) as KtPostBuilder
    }
    override fun params(array: ArrayList<String>): KtPostBuilder {
        return super.params(array) as KtPostBuilder
    }

    override fun header(key: String, value: String): KtPostBuilder {
        return super.header(key, value) as KtPostBuilder
    }
    override fun headers(maps: Map<String, String>): KtPostBuilder {
        return super.headers(maps) as KtPostBuilder
    }
    override fun tag(t: Any): KtPostBuilder {
        return super.tag(t) as KtPostBuilder
    }
    override fun url(url: String): KtPostBuilder {
        return super.url(url) as KtPostBuilder
    }

    /**
     * The result methods hand the call to mResult and cast the value back to the caller's generic
     * type. The cast is unchecked, so a type mismatch surfaces where the value is used, not here.
     */
    override suspend fun <T> suspendT(clazz: Class<T>): T {
        return mResult.suspendT(clazz) as T
    }

    override fun <T> launchBaseResponseFlow(clazz: Class<T>): Flow<HttpBaseResponse<T>> {
        return mResult.launchBaseResponseFlow(clazz) as Flow<HttpBaseResponse<T>>
    }

    override fun <T> launchArrayFlow(clazz: Class<T>): Flow<List<T>> {
        return mResult.launchArrayFlow(clazz)
    }

    override fun <T> launchFlow(cls: Class<T>, clazz: Type): Flow<T> {
        return mResult.launchFlow(cls, clazz) as Flow<T>
    }

    override fun <T> launchFlow(clazz: Class<T>): Flow<T> {
        return mResult.launchFlow(clazz) as Flow<T>
    }

    override suspend fun <T> suspendT(clazz: Class<T>, type: Type): T {
        return mResult.suspendT(clazz, type) as T
    }

    /**
     * Reified forms for Kotlin callers: `.suspendT<Resp>()`, or `.suspendT()` with Resp taken from
     * the expected type; data is parsed as T's class. The second takes the full generic type of
     * data (e.g. a TypeToken's List<Resp>) for shapes a class cannot express. A null data is
     * handed back as it is.
     */
    suspend inline fun <reified T : Any> suspendT(): T = suspendT(clazz = T::class.java)

    /**
     * Passes T's class and the given Type, as named arguments, to the non-inline suspendT(clazz,
     * type). The Type can then describe generic data while T fixes the return type.
     */
    suspend inline fun <reified T : Any> suspendT(type: Type): T = suspendT(clazz = T::class.java, type = type)

    private inline fun <reified T> getType(t: T):Type{
      return  object : TypeToken<T>(){}.type
    }
}
