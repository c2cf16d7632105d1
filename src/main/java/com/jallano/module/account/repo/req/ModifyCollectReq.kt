/*
 * Request to change one collect entry, identified by id, optionally setting its content and top
 * value.
 */
package com.jallano.module.account.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

data class ModifyCollectReq(
    @SerializedName("id")         val id: String,
    @SerializedName("content")    val content:String? = null,
    @SerializedName("top")        val top: Int? = null
) : NetReq()
