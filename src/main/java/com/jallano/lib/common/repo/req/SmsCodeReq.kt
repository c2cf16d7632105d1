package com.jallano.lib.common.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

/**
 *  验证码 req
 */
data class SmsCodeReq(
    @SerializedName(value = "mobile")
    val  phone: String,
): NetReq()
