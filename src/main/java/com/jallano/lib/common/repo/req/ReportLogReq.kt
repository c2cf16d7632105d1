/*
 * Holds one log report as a request body. All four fields are required, and each JSON key matches
 * its property name.
 */
package com.jallano.lib.common.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

data class ReportLogReq(
    @SerializedName(value = "type")
    val type: Int,
    @SerializedName(value = "content")
    val content: String,
    @SerializedName(value = "code")
    val code: Int,
    @SerializedName(value = "msg")
    val msg: String
) : NetReq()
