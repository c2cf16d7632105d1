/*
 * Request body for a mass message; Gson writes each property under the wire name in its
 * annotation, not under the Kotlin property name.
 */
package com.jallano.module.chat.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

/**
 * All fields default to null, so a caller sets only the ones a given request needs.
 */
data class MassMessageReq(
    @SerializedName("message")
    val content: String? = null,

    @SerializedName("image")
    val image: String? = null,

    @SerializedName("userIds")
    val userIds: List<String>? = null,

    @SerializedName("groupIds")
    val groupIds: List<String>? = null,
) : NetReq()
