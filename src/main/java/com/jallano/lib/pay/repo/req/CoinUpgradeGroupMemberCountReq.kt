/*
 * Request pairing an upgrade id with a group, both strings, with renamed Gson keys.
 */
package com.jallano.lib.pay.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

data class CoinUpgradeGroupMemberCountReq(
    @SerializedName("upgradeId")
    val id: String,
    @SerializedName("groupNumber")
    val groupId: String,
) : NetReq()
