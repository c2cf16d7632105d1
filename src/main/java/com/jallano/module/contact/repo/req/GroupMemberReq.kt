package com.jallano.module.contact.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

/**
 * One member of one group.
 */
data class GroupMemberReq(
    @SerializedName("groupId") val groupId: String,
    @SerializedName("userId") val userId: String
) : NetReq()
