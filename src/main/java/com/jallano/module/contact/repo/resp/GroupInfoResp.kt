package com.jallano.module.contact.repo.resp

import com.google.gson.annotations.SerializedName
import com.jallano.api.model.GroupInfo

/**
 * A group as the server describes it to the signed-in user; every field is nullable because any
 * key may be missing.
 */
data class GroupInfoResp(
    @SerializedName("groupId")     val groupId: String?,
    @SerializedName("groupName")   val groupName: String?,
    @SerializedName("remark")      val remark: String?,
    @SerializedName("avatar")      val avatar: String?,
    @SerializedName("notice")      val notice: String?,
    @SerializedName("memberCount") val memberCount: Int?,
    @SerializedName("role")        val role: Int?,
    @SerializedName("isJoin")      val isJoin: Int?,
) {
    /**
     * Missing values become "" or 0; joined only when isJoin is exactly 1.
     */
    fun toGroupInfo(): GroupInfo = GroupInfo(
        id          = groupId ?: "",
        name        = groupName ?: "",
        remark      = remark ?: "",
        avatar      = avatar ?: "",
        notice      = notice ?: "",
        memberCount = memberCount ?: 0,
        role        = role ?: GroupInfo.ROLE_UNKNOWN,
        joined      = isJoin == 1,
    )
}
