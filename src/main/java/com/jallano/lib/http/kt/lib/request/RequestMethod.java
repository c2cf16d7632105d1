/*
 * HTTP verbs for the Method annotation, whose default is POST.
 */
package com.jallano.lib.http.kt.lib.request;

/**
 * 关于请求方式
 */

public enum RequestMethod {
    GET,
    POST,
    PUT,
    PATCH,
    DELETE,
}
