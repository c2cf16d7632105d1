/*
 * Base for request objects that turn their own fields into HTTP parameters. The HTTP method is
 * read from a Method annotation on the concrete class, and for every method except GET the object
 * is serialized with Gson as the JSON body. Fields marked with Get, and any field named url, are
 * left out of that body. A reflective walk up the class hierarchy collects fields for a query
 * string instead, taking every instance field when the method is GET or DELETE.
 */
package com.jallano.lib.http.kt.lib.request

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.jallano.lib.http.kt.KtHttpClient
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * 网络请求
 */
abstract class NetReq : GsonObject {

    companion object {
        private const val TAG = "Request"
        private const val FIELD_NAME_URL = "url"
        private const val FIELD_NAME_APPID_BODY = "appIdBody"
    }

    /**
     * Only GET yields null, so a DELETE request still gets a JSON body.
     */
    val requestBody: String?
        get() {
            return if (getRequestMethod() != RequestMethod.GET) {
                buildRequestBodyJSON()
            } else {
                null
            }
        }

    private fun buildRequestBodyJSON(): String? {
        val jsonStr = buildRequestBodySource()
        KtHttpClient.logger?.d("http", "Request body$jsonStr")
        return jsonStr
    }

    /**
     * A new Gson is built on each call. Static fields such as the companion constants stay out
     * because Gson skips static fields by default.
     */
    private fun buildRequestBodySource(): String {
        val gsonBuilder = GsonBuilder()
        gsonBuilder
                .setExclusionStrategies(object : ExclusionStrategy {
                    override fun shouldSkipField(f: FieldAttributes?): Boolean {
                        return isGetField(f) || isUrlField(f)
                    }

                    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                        return false
                    }

                })
        val gson = gsonBuilder.create()
        return gson.toJson(this)
    }

    private fun isGetField(field: FieldAttributes?): Boolean {
        return field?.getAnnotation(Get::class.java) != null
    }

    private fun isUrlField(field: FieldAttributes?): Boolean {
        return field != null && field.name == FIELD_NAME_URL
    }

    private fun isUrlField(field: Field?): Boolean {
        return field != null && field.name == FIELD_NAME_URL
    }

    private fun isAppIdBody(field: Field?): Boolean {
        return field != null && field.name == FIELD_NAME_APPID_BODY
    }

    /**
     * Reads the annotation from the runtime class, so a subclass without Method, or one whose
     * value is null, is treated as POST.
     */
    fun getRequestMethod(): RequestMethod {
        val method = this::class.java.getAnnotation(Method::class.java)
        return if (method != null) {
            method.value ?: RequestMethod.POST
        } else {
            RequestMethod.POST
        }
    }

    /**
     * Visits the runtime class, then each superclass up to Object, so a same-named field further
     * up replaces the subclass value in the map.
     */
    private fun addGetParamsIfNeed(request: NetReq, url: String): String {
        var c: Class<*>? = request::class.java
        val map: HashMap<String, Any?> = HashMap()
        while (c != Any::class.java) {
            val declaredFields = c!!.declaredFields
            if (declaredFields != null && declaredFields.isNotEmpty()) {
                for (field in declaredFields) {
                    addGetParams(RequestMethod.GET, map, field)
                }
            }
            c = c.superclass
        }
        return addGetParams(url, map)
    }

    /**
     * Example: url a/b with id=5 becomes a/b?id=5& and the last character is cut, giving a/b?id=5;
     * with url a?x=1 the result is a?x=1&id=5. Parameter order follows HashMap iteration, and a
     * null value is written as the text null.
     */
    private fun addGetParams(url: String, params: HashMap<String, Any?>): String {
        var result = url
        if (!params.isEmpty()) {
            var s = if (url.contains("?")) {
                "$url&"
            } else {
                "$url?"
            }
            val keySet = params.keys
            for (s1 in keySet) {
                s = s + s1 + "=" + params[s1] + "&"
            }
            result = s.substring(0, s.length - 1)
        }
        return result
    }

    private fun addGetParams(get: RequestMethod, params: HashMap<String, Any?>, field: Field) {
        if (isNeedAddToGetParams(field)) {
            field.isAccessible = true
            // The value is read from this object, after the field is made accessible so that
            // private fields can be read too.
            params[field.name] = field[this]
        }
    }

    private fun isNeedAddToGetParams(field: Field): Boolean {
        return ((isGetField(field) || isGetRequest()) && !isStatic(field) && !isUrlField(field) && !isAppIdBody(field))
    }

    private fun isStatic(field: Field): Boolean {
        return Modifier.isStatic(field.modifiers)
    }

    private fun isGetRequest(): Boolean {
        return getRequestMethod() == RequestMethod.GET || getRequestMethod() == RequestMethod.DELETE
    }

    private fun isGetField(field: Field): Boolean {
        return field.getAnnotation(Get::class.java) != null
    }
}
