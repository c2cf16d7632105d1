/*
 * Request body carrying feedback text and an optional list of image strings, serialized through
 * Gson's SerializedName keys.
 */
package com.jallano.module.account.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

data class FeedBackReq(
    @SerializedName("content") val content: String,
    @SerializedName("images")  val images: List<String>? = null,
) : NetReq()
