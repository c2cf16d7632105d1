/*
 * Only smsCode, written as captcha, is required; mobile and newPassword default to null, which
 * Gson leaves out of its output by default.
 */
package com.jallano.module.account.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

data class VerifySmsCodeReq(
    @SerializedName("captcha") val smsCode: String,
    @SerializedName("mobile") val mobile: String? = null,
    @SerializedName("newpassword") val newPassword: String? = null
): NetReq()
