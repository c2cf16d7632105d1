/*
 * Body for publishing a post; aspectRatio defaults to 1, and video is sent as a list, like images.
 */
package com.jallano.module.dynamic.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

data class ReleaseDynamicReq(
    @SerializedName("aspectRatio")
    val aspectRatio: Int = 1,
    @SerializedName("content")
    val content: String?,
    @SerializedName("images")
    val images: List<String>?,
    @SerializedName("video")
    val video: List<String>?
) : NetReq()
