package com.jallano.lib.http.kt.lib.response

/**
 * 服务端统一返回体 {"code":200,"errorMsg":"","data":...}
 *
 * Only code 200 counts as success; any other code is turned into a KtException carrying code and
 * errorMsg. Every field has a default, so Gson finds a no-argument constructor, and all are var
 * because the list parse in JsonUtils replaces data after the envelope is read.
 */
class HttpBaseResponse<T>(
    var code: Int = 0,
    var errorMsg: String? = null,
    var data: T? = null,
)
