/*
 * Carries the fields for a password reset; Gson writes smsCode as captcha, phoneNumber as mobile,
 * newPassword as newpassword and confirmPassword as bispassword.
 */
package com.jallano.module.account.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

data class ResetPasswordReq(
    @SerializedName("captcha") val smsCode: String,
    @SerializedName("mobile") val phoneNumber: String,
    @SerializedName("newpassword") val newPassword: String,
    @SerializedName("bispassword") val confirmPassword: String
): NetReq()
