package com.jallano.lib.http.kt.lib.json

import com.jallano.lib.http.kt.lib.response.HttpBaseResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Desc data传入的是任意类型: HttpBaseResponse<type>, where type may itself be generic, e.g. a
 * TypeToken's List<Foo>.
 */
class ParameterizedTypeImplv2(private val type: Type) : ParameterizedType {
    /**
     * The argument is a Type rather than a Class, so HttpBaseResponse<List<Foo>> can be built from
     * a TypeToken's type.
     */
    override fun getActualTypeArguments(): Array<Type> = arrayOf(type)
    override fun getOwnerType(): Type? = null
    override fun getRawType(): Type = HttpBaseResponse::class.java
}
