package com.jallano.module.login.repo.resp

import com.google.gson.annotations.SerializedName

/**
 * 两步验证提示信息
 */
data class TwoStepCheckTipsResp(
    @SerializedName("pwdtips") val pwdtips: String?,
    @SerializedName("mobile")val mobile: String?
)
