package com.jallano.lib.http.kt.lib.json

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Desc list本身的类型: List<raw>, used to parse the data array of a list response.
 */
class ParameterizedListTypeImpl(private val raw: Class<*>) : ParameterizedType {
    override fun getActualTypeArguments(): Array<Type> = arrayOf(raw)
    override fun getOwnerType(): Type? = null
    /**
     * ParameterizedListTypeImpl(Foo::class.java) stands for List<Foo>; there is no owner type,
     * since List is top-level.
     */
    override fun getRawType(): Type = List::class.java
}
