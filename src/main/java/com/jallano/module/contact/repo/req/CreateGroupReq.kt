package com.jallano.module.contact.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

/**
 * A new group with the signed-in user as its owner and [userIds] as its first members.
 */
data class CreateGroupReq(
    @SerializedName("groupName") val groupName: String,
    @SerializedName("avatar") val avatar: String,
    @SerializedName("notice") val notice: String,
    @SerializedName("userIds") val userIds: List<String>
) : NetReq()
