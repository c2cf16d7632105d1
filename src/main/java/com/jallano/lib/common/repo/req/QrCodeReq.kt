/*
 * Wraps one required qrCode string as a request body built on NetReq.
 */
package com.jallano.lib.common.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

data class QrCodeReq(
    @SerializedName(value = "qrCode")
    val qrCode: String
) : NetReq()
