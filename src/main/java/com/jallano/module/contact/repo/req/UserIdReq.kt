package com.jallano.module.contact.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

/**
 * Request body naming one user by id.
 */
data class UserIdReq(
    @SerializedName("userId") val userId: String
) : NetReq()
