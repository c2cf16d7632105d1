/*
 * Describes HttpBaseResponse parameterized for the list parser, with no owner type.
 */
package com.jallano.lib.http.kt.lib.json

import com.jallano.lib.http.kt.lib.response.HttpBaseResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Desc data传入的是list
 */
class ParameterizedObjectListTypeImpl(private val raw: Class<*>) : ParameterizedType {
    /**
     * Reports two arguments: the raw MutableList class, then the element class.
     */
    override fun getActualTypeArguments(): Array<Type> = arrayOf(MutableList::class.java, raw)
    override fun getOwnerType(): Type? = null
    override fun getRawType(): Type = HttpBaseResponse::class.java
}
