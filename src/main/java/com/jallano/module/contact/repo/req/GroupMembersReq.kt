package com.jallano.module.contact.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

/**
 * Users to invite to, or remove from, a group.
 */
data class GroupMembersReq(
    @SerializedName("groupId") val groupId: String,
    @SerializedName("userIds") val userIds: List<String>
) : NetReq()
