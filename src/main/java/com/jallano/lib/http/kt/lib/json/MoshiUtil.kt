/*
 * Converts objects to and from JSON with one shared Moshi that falls back to Kotlin reflection
 * adapters, resolving the full generic type of T at the call site; a failure prints a stack trace
 * and returns an empty string or null.
 */
package com.jallano.lib.http.kt.lib.json

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 工具类
 */
object MoshiUtil {
    //构建方法
    val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

    /**
     * 获取泛型T的类型
     */
    inline fun <reified T> getGenericType(): Type = object : MoshiTypeReference<T>() {}
            .javaClass.genericSuperclass.run {
                (this as ParameterizedType).actualTypeArguments.first()
    }

    /**
     * 将对象转为Json数据
     * @param T.toJson
     */
    inline fun <reified T> toJson(src: T, indent: String = ""): String = try {
        // The anonymous MoshiTypeReference subclass keeps T, such as List<User>, in its generic
        // superclass, so the adapter sees the full generic type.
        val type: Type = getGenericType<T>()  //这里拿到泛型的类型
        val adapter = moshi.adapter<T>(type)
        adapter.indent(indent).toJson(src)
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }

    /**
     * 将Json数据转为对象
     * @param jsonStr.fromJson
     */
    inline fun <reified T> fromJson(jsonStr: String): T? = try {
        val type = getGenericType<T>()
        val adapter1 = moshi.adapter<T>(type)
        adapter1.fromJson(jsonStr)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    abstract class MoshiTypeReference<T>
}
