package com.jallano.lib.http.kt

/**
 * Logger given to KtHttpClient.init, used for request bodies and raw responses. This is not
 * HttpLog.ILog, which HttpClient.Builder.log takes for the client's own messages.
 */
fun interface ILog {
    /**
     * Called with a tag and one message for each item logged.
     */
    fun d(tag: String, msg: String)
}
