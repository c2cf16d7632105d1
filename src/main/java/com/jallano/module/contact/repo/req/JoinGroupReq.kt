package com.jallano.module.contact.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

/**
 * A request to join a group, with where it was found (GroupAddSource).
 */
data class JoinGroupReq(
    @SerializedName("groupId") val groupId: String,
    @SerializedName("addWording") val addWording: String,
    @SerializedName("source") val source: Int
) : NetReq()
