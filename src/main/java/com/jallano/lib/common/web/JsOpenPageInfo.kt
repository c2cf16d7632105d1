/*
 * JSON payload a web page sends to open another page: a page key plus an optional right-side
 * action that is Parcelable so it can go in a Bundle.
 */
package com.jallano.lib.common.web

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
data class JsOpenPageInfo(
    val page: String = "",
    val rightAction: RightAction? = null
) {
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class RightAction(val title: String, val page: String) : Parcelable
}
