/*
 * Holds the fields of a report against a user; Gson writes the property id under the key
 * targetUserId, and the others under their own names.
 */
package com.jallano.module.account.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

data class ReportReq(
        @SerializedName("complaintType") val complaintType: String,//举报类型
        @SerializedName("content") val content: String,
        @SerializedName("images") val images: List<String>,//图片url集合
        @SerializedName("targetUserId") val id: String,//被举报人的用户ID
        @SerializedName("type") val type: Int
) : NetReq()
