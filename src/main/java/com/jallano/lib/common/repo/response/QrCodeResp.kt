/*
 * QR code reply parsed by Gson that converts into a QrcodeResult with non-null values.
 */
package com.jallano.lib.common.repo.response

import com.google.gson.annotations.SerializedName
import com.jallano.lib.common.datamodel.QrcodeResult

data class QrCodeResp(
    @SerializedName("avatar")
    val avatar: String?,
    @SerializedName("nickname")
    val nickname: String?,
    @SerializedName("number")
    val number: String?,
    @SerializedName("status")
    val status: Int?,
    @SerializedName("type")
    val type: Int?,
    @SerializedName("qrCodeStr")
    val qrcode: String?
){
    /**
     * Null strings become empty and a null type becomes 0. Status gives true only when it equals
     * 1, so null, 0 or any other value gives false.
     */
    fun toQrcodeResult(): QrcodeResult = QrcodeResult(
        number.orEmpty(),
        nickname.orEmpty(),
        avatar.orEmpty(),
        type ?: 0,
        status == 1,
        qrcode.orEmpty()
    )
}
