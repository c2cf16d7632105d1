/*
 * Carries only the integer type, which Gson writes under the key type.
 */
package com.jallano.module.account.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

data class ReportTypeReq(
    @SerializedName("type") val type: Int
) : NetReq()
