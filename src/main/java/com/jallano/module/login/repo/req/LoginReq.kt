package com.jallano.module.login.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

/**
 * 登录请求
 */
data class LoginReq(
    @SerializedName("username") val phone: String,
    @SerializedName("password") val password: String
) : NetReq()
