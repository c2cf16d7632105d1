package com.jallano.module.login.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

/**
 * 注册请求
 */
data class RegisterReq(
    @SerializedName("username") val phone: String,
    @SerializedName("password") val password: String,
    @SerializedName("passwordcon") val confirmPassword: String,
    @SerializedName("code") val smsCode: String
) : NetReq()
