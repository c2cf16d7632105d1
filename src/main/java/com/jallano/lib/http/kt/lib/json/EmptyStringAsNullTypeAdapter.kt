/*
 * A Gson deserializer that turns a JSON string primitive of length zero into null and hands every
 * other element, JSON null included, back to the context for normal parsing.
 */
package com.jallano.lib.http.kt.lib.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Desc 把空字符串“""”按null解析，其余数据交给context正常解析
 */
class EmptyStringAsNullTypeAdapter<T> : JsonDeserializer<T> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): T? {
        if (json != null && json.isJsonPrimitive) {//判断是基本元素
            val jsonPrimitive = json.asJsonPrimitive
            if (jsonPrimitive.isString && jsonPrimitive.asString.isEmpty()) {//字符串并且是空就返回null
                return null
            }
        }
        // Returns null when no context is supplied.
        return context?.deserialize(json, typeOfT)
    }
}
