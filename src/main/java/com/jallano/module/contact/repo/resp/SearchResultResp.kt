/*
 * Holds a user search record from Gson whose fields may all be missing, and converts it into a
 * SearchResult with non-null values, falling back to empty strings, zero or false.
 */
package com.jallano.module.contact.repo.resp

import com.google.gson.annotations.SerializedName
import com.jallano.module.contact.model.SearchResult

data class SearchResultResp(
    @SerializedName("avatar")
    val avatar: String?,
    @SerializedName("nickname")
    val nickname: String?,
    @SerializedName("number")
    val number: String?,
    @SerializedName("status")
    val status: Int?,
    @SerializedName("type")
    val type: Int?,
    @SerializedName("isVip")
    val isVip: Int?,
    @SerializedName("level")
    val level: Int?
) {
    fun toSearchResult(): SearchResult {
        // Status 1 becomes true. Level is kept only for VIP users: isVip=1 with level=3 gives 3,
        // while isVip=0 or a null level gives 0.
        return SearchResult(
            number ?: "",
            nickname ?: "",
            avatar ?: "",
            type ?: 0,
            status == 1,
            if (isVip == 1 && level != null) level else 0,
        )
    }
}
