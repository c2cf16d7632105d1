package com.jallano.module.dynamic.repo.resp

import com.google.gson.annotations.SerializedName
import com.jallano.module.dynamic.model.DynamicInfo

/**
 * One page of moments (the feed or one user's moments); every field is nullable because any key
 * may be absent from the response.
 */
data class DynamicListResp(
    @SerializedName("currentPage")
    val currentPage: Int?,
    @SerializedName("data")
    val data: List<Data>?,
    @SerializedName("lastPage")
    val lastPage: Int?,
) {
    /** One moment; the detail answers a single one. */
    data class Data(
        @SerializedName("circleId")
        val circleId: String?,
        @SerializedName("userId")
        val userId: String?,
        @SerializedName("nickname")
        val nickname: String?,
        @SerializedName("avatar")
        val avatar: String?,
        @SerializedName("createtime")
        val createtime: String?,
        @SerializedName("content")
        val content: String?,
        @SerializedName("images")
        val images: List<String>?,
        @SerializedName("video")
        val video: String?,
        @SerializedName("videoSnapShot")
        val videoSnapShot: String?,
    ) {
        /** Missing fields become "" or an empty list; [selfId] tells the viewer's own moments. */
        fun toDynamicInfo(selfId: String): DynamicInfo = DynamicInfo(
            circleId ?: "",
            userId ?: "",
            nickname ?: "",
            avatar ?: "",
            createtime ?: "",
            content ?: "",
            images ?: emptyList(),
            video ?: "",
            videoSnapShot ?: "",
            userId == selfId,
        )
    }
}
