/*
 * Holds a mobile number and pwd, which Gson writes under their own property names.
 */
package com.jallano.module.account.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

data class ValidateTwoStepPasswordReq(
    @SerializedName("mobile") val mobile: String,
    @SerializedName("pwd") val pwd: String
) : NetReq()
