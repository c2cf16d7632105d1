/*
 * Small helpers for any value: formatting a Float with a decimal pattern, left-padding a value's
 * string form, and Gson serialization with optional exclusion by field name or by class. One more
 * helper looks up a superclass type argument by reflection. Each serializer builds its own Gson
 * instance.
 */
package com.jallano.lib.base.extension

import android.util.Log
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.ParameterizedType
import java.text.DecimalFormat

/**
 * 保留两位小数
 */
fun Float.decimalFormat(pattern: String = "0.00"): String = run { DecimalFormat(pattern).format(this) }

//String format
fun Any.coveringPosition(position: String, count: Int): String {
    var target = toString()
    val length = target.length
    // The pad string is prepended count minus length times. For example, 7 padded with "0" to 3
    // gives "007", and padded with "ab" to 3 gives "abab7", which is longer than count.
    if (length < count) {
        val i = count - length
        val temp = StringBuffer()
        for (index in 0 until i) {
            temp.append(position)
        }
        target = temp.append(target).toString()
    }

    return target
}

/**
 * toJSON
 */
fun Any.toJson() = try {
    // Failures are logged and return an empty string instead of throwing.
    Gson().toJson(this)
} catch (err: Exception) {
    Log.d("toJsonErr", "$err")
    ""
}

fun Any.toJsonAndSkipField(vararg skipName:String): String {
    return GsonBuilder()
        .setExclusionStrategies(object : ExclusionStrategy{
            override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                return false
            }

            override fun shouldSkipField(f: FieldAttributes?): Boolean {
                if (null == f) return false
                // Matching is by field name only, so a field of that name in any nested object is
                // skipped too.
                if (skipName.contains(f.name)) return true
                return false
            }
    }).create().toJson(this)
}

fun Any.toJsonAndSkipClass(vararg skipClass: Class<*>): String {
    return GsonBuilder()
        .setExclusionStrategies(object : ExclusionStrategy{
            override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                if (null == clazz) return false
                // contains compares classes by equality, so subclasses of a listed class are still
                // serialized.
                if (skipClass.contains(clazz)) return true
                return false
            }

            override fun shouldSkipField(f: FieldAttributes?): Boolean {
                return false
            }
        }).create().toJson(this)
}


/**
 * This yields null when the superclass is not parameterized, the index is out of range, or the
 * argument is not a plain Class, such as a nested generic type.
 */
inline fun <reified T : Any> Any.getActualClassArgumentsByIndex(index: Int) = try {
    (this.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[index] as Class<T>
} catch (err: Exception) {
    null
}
