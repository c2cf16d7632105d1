/*
 * Paged query for one user's posts; pageSize is serialized as pagesize and defaults to null.
 */
package com.jallano.module.dynamic.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

data class UserDynamicListReq(
    @SerializedName("userId")
    val userId: String,
    @SerializedName("page")
    val page: Int,
    @SerializedName("pagesize")
    val pageSize: Int? = null
) : NetReq()
