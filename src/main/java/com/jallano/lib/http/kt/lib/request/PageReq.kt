package com.jallano.lib.http.kt.lib.request

import com.google.gson.annotations.SerializedName

/**
 * @suppress
 */
data class PageReq constructor(
    @SerializedName("page")
    val page: Int,
    @SerializedName("pagesize")
    val pageSize: Int? = null
) : NetReq()
