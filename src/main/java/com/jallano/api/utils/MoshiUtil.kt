/*
 * Converts values to and from JSON with one shared Moshi instance. Both converters catch any
 * Exception, print its stack trace and return an empty string or null instead of throwing.
 */
package com.jallano.api.utils

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object MoshiUtil {
    val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

    abstract class MoshiTypeReference<T>

    inline fun <reified T> getGenericType(): Type {
        // The anonymous subclass records T in its generic superclass, so a type such as
        // List<String> survives erasure and reflection can read it back.
        val typeReference = object : MoshiTypeReference<T>() {}
        val superclass = typeReference.javaClass.genericSuperclass
        return (superclass as ParameterizedType).actualTypeArguments.first()
    }

    inline fun <reified T> toJson(data: T, indent: String = ""): String {
        return try {
            val type = getGenericType<T>()
            val serializer = moshi.adapter<T>(type).indent(indent)
            serializer.toJson(data)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    inline fun <reified T> fromJson(jsonStr: String): T? {
        return try {
            val type = getGenericType<T>()
            moshi.adapter<T>(type).fromJson(jsonStr)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
