/*
 * Sends a single post id, serialized under the JSON key circleId.
 */
package com.jallano.module.dynamic.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

data class DynamicIdReq(
    @SerializedName("circleId")
    val id: String,
) : NetReq()
