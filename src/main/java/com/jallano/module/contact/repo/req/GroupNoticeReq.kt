package com.jallano.module.contact.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

/**
 * A group's new notice.
 */
data class GroupNoticeReq(
    @SerializedName("groupId") val groupId: String,
    @SerializedName("notice") val notice: String
) : NetReq()
