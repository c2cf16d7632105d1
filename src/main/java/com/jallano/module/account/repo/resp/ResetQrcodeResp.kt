/*
 * Gson-mapped reply holding a nullable QR code string.
 */
package com.jallano.module.account.repo.resp

import com.google.gson.annotations.SerializedName

data class ResetQrcodeResp(
    @SerializedName("qrCode")
    val qrCode: String?
)
