/*
 * Request for one page of the collect list, where page is the only required field.
 */
package com.jallano.module.account.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

/**
 * The typeList property is sent under the JSON key type.
 */
data class GetCollectListReq(
    @SerializedName("page")      val page: Int,
    @SerializedName("pagesize")  val pageSize: Int? = null,
    @SerializedName("type")      val typeList: List<Int>? = null,
    @SerializedName("content")   val content: String? = null,
) : NetReq()
