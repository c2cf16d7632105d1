/*
 * Upload reply parsed by Gson, holding a full and a plain file address, either of which may be
 * null.
 */
package com.jallano.lib.common.repo.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class FileUploadResp(
    @SerializedName("fullurl")
    val fullUrl: String?,
    @SerializedName("url")
    val url: String?,
) : Parcelable
