/*
 * Carries a single type, which is 0 when the caller does not pass it.
 */
package com.jallano.module.account.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

data class VipCenterReq(
    @SerializedName("type") val type: Int = 0
): NetReq()
