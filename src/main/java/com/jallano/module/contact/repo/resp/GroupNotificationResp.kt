/*
 * Holds one page of group notifications as Gson maps it from JSON, with every field nullable
 * because any key may be absent. toGroupNotification turns each entry into a GroupNotification
 * model and fills the gaps with defaults.
 */
package com.jallano.module.contact.repo.resp

import com.google.gson.annotations.SerializedName
import com.jallano.module.contact.model.GroupNotification

data class GroupNotificationResp(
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
    /**
     * Unlike the friend entry, this one carries group fields and a type code alongside state.
     */
    data class Data(
        @SerializedName("avatar")
        val avatar: String?,
        @SerializedName("groupName")
        val groupName: String?,
        @SerializedName("nickname")
        val nickname: String?,
        @SerializedName("noticeId")
        val noticeId: String?,
        @SerializedName("remark")
        val remark: String?,
        @SerializedName("state")
        val state: Int?,
        @SerializedName("type")
        val type: Int?,
        @SerializedName("userId")
        val userId: String?,
        @SerializedName("groupId")
        val groupId: String?,
        @SerializedName("memberAccount")
        val memberAccount: String?
    ) {
        fun toGroupNotification(): GroupNotification {
            // Null strings become "" and a null type or state becomes 0, so a missing code cannot
            // be told from a real 0. The arguments are positional and type comes before state, so
            // swapping them would still compile because both are Int.
            return GroupNotification(
                noticeId ?: "",
                type ?: 0,
                state ?: 0,
                remark ?: "",
                userId ?: "",
                nickname ?: "",
                avatar ?: "",
                groupId ?: "",
                groupName ?: "",
                memberAccount ?: ""
            )
        }
    }
}
