/*
 * Carries one collected message as a request body built on NetReq. Only type and source are
 * required, and every other field defaults to null.
 */
package com.jallano.lib.common.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

/**
 * Gson writes these properties under the annotated keys, so imageList goes out as timages,
 * videoList as vimages, file as attachfile and address as addressTitle.
 */
data class AddMessageCollectReq(
    @SerializedName(value = "type")
    val type: Int,       //类型
    @SerializedName(value = "source")
    val source: String,
    @SerializedName(value = "content")
    val content: String? = null, // 消息内容
    @SerializedName(value = "timages")
    val imageList : List<String>? = null,
    @SerializedName(value = "vimages")
    val videoList : List<String>? = null,
    @SerializedName(value = "attachfile")
    val file: String? = null,
    @SerializedName(value = "size")
    val fileSize: String? = null,
    @SerializedName(value = "lat")
    val lat: Double? = null, // 地址数据
    @SerializedName(value = "lng")
    val lng: Double? = null, // 地址数据
    @SerializedName(value = "addressTitle")
    val address: String? = null, // 地址数据
): NetReq()
