/*
 * Holds the base-address reply parsed by Gson, with JSON keys mapped to properties through
 * SerializedName. It is Parcelable and can be turned into a BaseUrlInfo.
 */
package com.jallano.lib.common.repo.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.jallano.lib.common.datamodel.BaseUrlInfo
import kotlinx.parcelize.Parcelize

@Parcelize
data class BaseUrlResp(
    @SerializedName("baseUrl")
    val baseUrl: String?,
    @SerializedName("baseUrlImg")
    val baseFileUrl: String?,
    @SerializedName("baseWebUrl")
    val baseWebUrl: String?,
    @SerializedName("baselistUrl")
    val baseUrlList: List<String>?,
    @SerializedName("profile")
    val env: String?,
    @SerializedName("andoss")
    val androidOssUrl: String?,
) : Parcelable {
    /**
     * Null fields become empty strings or an empty list, so BaseUrlInfo always gets non-null
     * values, passed in this order.
     */
    fun toBaseUrlInfo(): BaseUrlInfo =
        BaseUrlInfo(
            baseUrl.orEmpty(),
            baseWebUrl.orEmpty(),
            baseUrlList.orEmpty(),
            androidOssUrl.orEmpty()
        )
}
