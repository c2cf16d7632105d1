/*
 * Describes HttpBaseResponse<raw> as a reflective type, so the JSON envelope can be parsed with
 * its data typed as the given class.
 */
package com.jallano.lib.http.kt.lib.json

import com.jallano.lib.http.kt.lib.response.HttpBaseResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Desc data传入的是单个对象: HttpBaseResponse<raw>
 */
class ParameterizedTypeImpl(private val raw: Class<*>) : ParameterizedType {
    override fun getActualTypeArguments(): Array<Type> = arrayOf(raw)
    override fun getOwnerType(): Type? = null
    override fun getRawType(): Type = HttpBaseResponse::class.java
}
