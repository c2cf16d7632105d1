package com.jallano.module.contact.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

/**
 * The remark the signed-in user gives a friend; an empty one clears it.
 */
data class FriendRemarkReq(
    @SerializedName("userId") val userId: String,
    @SerializedName("remark") val remark: String
) : NetReq()
