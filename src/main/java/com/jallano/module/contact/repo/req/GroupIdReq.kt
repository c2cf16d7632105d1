package com.jallano.module.contact.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

/**
 * Request body naming one group by id.
 */
data class GroupIdReq(
    @SerializedName("groupId") val groupId: String
) : NetReq()
