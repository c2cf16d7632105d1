/*
 * Verification reply parsed by Gson, holding only a nullable time value.
 */
package com.jallano.lib.common.repo.response

import com.google.gson.annotations.SerializedName

data class ServiceVerifyResp(

    @SerializedName("time")
    val time: Long?


)
