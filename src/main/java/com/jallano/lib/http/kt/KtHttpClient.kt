/*
 * Holds two HttpClient instances, set through init, and hands out GET and POST builders bound to
 * either the general client or the file client. init must run before any getter or builder factory
 * is used.
 */
package com.jallano.lib.http.kt

import com.jallano.lib.http.kt.builder.KtGetBuilder
import com.jallano.lib.http.kt.builder.KtPostBuilder
import com.jallano.lib.http.kt.lib.HttpClient

object KtHttpClient {
    /**
     * Both lateinit fields throw UninitializedPropertyAccessException if the getters or builder
     * factories read them before init assigns them.
     */
    private lateinit var httpClientInstance: HttpClient
    private lateinit var fileHttpClientInstance: HttpClient
    var logger: ILog? =null

    val httpClient: HttpClient
        get() = httpClientInstance

    val fileHttpClient: HttpClient
        get() = fileHttpClientInstance

    fun init(client: HttpClient, fileClient: HttpClient, logger: ILog) {
        this.httpClientInstance = client
        this.fileHttpClientInstance = fileClient
        this.logger = logger
    }

    fun get(): KtGetBuilder {
        return KtGetBuilder(httpClientInstance)
    }

    fun post(): KtPostBuilder {
        return KtPostBuilder(httpClientInstance)
    }

    fun fileGet(): KtGetBuilder {
        return KtGetBuilder(fileHttpClientInstance)
    }

    fun filePost(): KtPostBuilder {
        return KtPostBuilder(fileHttpClientInstance)
    }

}
