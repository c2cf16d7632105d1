package com.jallano.module.contact.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

/**
 * A user id or a group id to look up, sent as "keywords".
 */
data class SearchByIDReq(
    @SerializedName("keywords") val keywords: String
) : NetReq()
