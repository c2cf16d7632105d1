/*
 * Response with a nullable coin amount that Gson reads from the wtCoin key.
 */
package com.jallano.lib.pay.repo.resp

import com.google.gson.annotations.SerializedName

data class CoinResp(
    @SerializedName("wtCoin")
    val coin: String?
)
