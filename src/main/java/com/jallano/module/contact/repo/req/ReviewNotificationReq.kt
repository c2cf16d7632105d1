package com.jallano.module.contact.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

/**
 * The answer to a friend or group request: state 1 accepts, 2 refuses.
 */
data class ReviewNotificationReq(
    @SerializedName("noticeId") val noticeId: String,
    @SerializedName("state") val state: Int
) : NetReq()
