package com.jallano.module.login.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

/**
 * 二次登录验证提示语请求
 */
data class GetTwoStepCheckTipsReq(
    @SerializedName("mobile")
    val phoneNumber: String
) : NetReq()
