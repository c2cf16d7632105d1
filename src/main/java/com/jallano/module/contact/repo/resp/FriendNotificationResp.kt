/*
 * Holds one page of friend notifications as Gson maps it from JSON, with every field nullable
 * because any key may be missing. Each entry becomes a FriendNotification model through
 * toFriendNotification.
 */
package com.jallano.module.contact.repo.resp

import com.google.gson.annotations.SerializedName
import com.jallano.module.contact.model.FriendNotification

/**
 * Paging counters are taken as sent, and nothing here checks that currentPage stays within
 * lastPage or that data holds at most perPage entries.
 */
data class FriendNotificationResp(
    @SerializedName("currentPage")
    val currentPage: Int?,
    @SerializedName("data")
    val data: List<Data>?,
    @SerializedName("lastPage")
    val lastPage: Int?,
    @SerializedName("perPage")
    val perPage: Int?,
    @SerializedName("total")
    val total: Int?
) {
    data class Data(
        @SerializedName("avatar")
        val avatar: String?,
        @SerializedName("createtime")
        val createtime: String?,
        @SerializedName("memberAccount")
        val memberAccount: String?,
        @SerializedName("message")
        val message: String?,
        @SerializedName("nickname")
        val nickname: String?,
        @SerializedName("noticeId")
        val noticeId: String?,
        @SerializedName("remark")
        val remark: String?,
        @SerializedName("state")
        val state: Int?,
        @SerializedName("userId")
        val userId: String?
    ) {
        fun toFriendNotification(): FriendNotification {
            // Nulls become "" or 0, so a missing state reads as 0, and createtime, remark and
            // userId are dropped. The arguments are positional, so their order must match the
            // FriendNotification constructor.
            return FriendNotification(
                noticeId ?: "",
                state ?: 0,
                message ?: "",
                memberAccount ?: "",
                nickname ?: "",
                avatar ?: ""
            )
        }
    }
}
