package com.jallano.lib.common.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

/**
 *  userId 的请求参数
 */
data class UserIdReq(
    @SerializedName(value = "userId")
    val userId: String,
    @SerializedName(value = "groupchat")
    val groupId: String? = null,
): NetReq()
