/*
 * Parses server responses into HttpBaseResponse envelopes with one shared default Gson instance,
 * and converts objects to JSON text or to maps. The public parseBaseResponse methods are the entry
 * points: they build a parameterized type, call the private parsers, and turn any parsing
 * exception into a logged null result. The first overload tries the data field as a single object
 * and falls back to a list.
 */
package com.jallano.lib.http.kt.lib.json

import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.jallano.lib.http.kt.lib.response.HttpBaseResponse
import java.lang.reflect.Type

/**
 * Desc json解析工具类
 */
object JsonUtils {

    private var gson = GsonBuilder().create()

    /**
     * 解析data为单个对象的响应
     *
     * @param json
     * @param type
     * @return
     */
    private fun <T> parseJson(json: String, type: Class<T>): HttpBaseResponse<T> {
        val typeReference: Type = ParameterizedTypeImpl(type)
        return gson.fromJson(json, typeReference)
    }

    private fun <T> parseJson(json: String, clz: Class<T>, type: Type): HttpBaseResponse<T> {

        val typeReference: Type = ParameterizedTypeImplv2(type)

        return try {
            // A failure is logged under the tag "http" and rethrown, so the public overload logs
            // the same failure a second time before returning null.
            gson.fromJson(json, typeReference)
        } catch (e: Exception) {
            Log.e("http", e.message.toString())
            throw e
        }

    }

    /**
     * 解析data为列表的响应
     *
     * @param json
     * @param type
     * @return
     */
    private fun <T> parseListJson(json: String, type: Class<T>): HttpBaseResponse<List<T>> {
        val jsonObject = JsonParser.parseString(json)
        val typeReference: Type = ParameterizedObjectListTypeImpl(type)

        return gson.fromJson<HttpBaseResponse<List<T>>>(jsonObject, typeReference).also {
            // Replaces data by parsing the "data" member again with the list type; asJsonObject
            // throws when the root is not a JSON object.
            val typeListRef: Type = ParameterizedListTypeImpl(type)
            (it as HttpBaseResponse<List<T>>).data = gson.fromJson(jsonObject.asJsonObject["data"], typeListRef)
        }
    }

    /**
     * 先按单个对象解析，失败再按列表解析，都失败返回null
     * @param json
     * @param type
     */
    fun <T> parseBaseResponse(json: String, type: Class<T>): HttpBaseResponse<*>? {
        return try {
            parseJson(json, type)
        } catch (e: Exception) {
            Log.e("http", e.message.toString())

            try {
                parseListJson(json, type)
            } catch (e: Exception) {
                Log.e("http", e.message.toString())
                null
            }
        }
    }

    /**
     * 按指定的data类型解析，失败返回null
     * @param json
     * @param type
     */
    fun <T> parseBaseResponse(json: String, clz: Class<T>, type: Type): HttpBaseResponse<*>? {
        return try {
            parseJson(json, clz, type)
        } catch (e: Exception) {
            Log.e("http", e.message.toString())
            null
        }
    }

    @JvmStatic
    fun toJson(any: Any): String = gson.toJson(any)

    /**
     * Round-trips through JSON text, so with default Gson any number comes back as Double, for
     * example 3 becomes 3.0.
     */
    fun json2Map(any: Any): MutableMap<String, Any> = gson.fromJson(gson.toJson(any), object : TypeToken<Map<String, Any>>() {}.type)
    fun json2MapStr(any: Any): MutableMap<String, String> = gson.fromJson(gson.toJson(any), object : TypeToken<Map<String, String>>() {}.type)
}
