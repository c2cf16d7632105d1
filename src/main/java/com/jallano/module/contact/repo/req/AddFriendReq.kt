package com.jallano.module.contact.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

/**
 * A friend request: the greeting, the remark the sender gives the user, and where the user was
 * found (UserAddSource).
 */
data class AddFriendReq(
    @SerializedName("userId") val userId: String,
    @SerializedName("addWording") val addWording: String,
    @SerializedName("remark") val remark: String,
    @SerializedName("source") val source: Int
) : NetReq()
