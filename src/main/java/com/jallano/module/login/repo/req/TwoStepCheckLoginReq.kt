package com.jallano.module.login.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

/**
 * 二次登录验证登录请求
 */
data class TwoStepCheckLoginReq(
    @SerializedName("mobile") val phone: String,
    @SerializedName("pwd") val password: String
) : NetReq()
