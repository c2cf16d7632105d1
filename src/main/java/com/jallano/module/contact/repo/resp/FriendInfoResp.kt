/*
 * Converts a friend-profile JSON response, which Gson fills through the SerializedName keys, into
 * the FriendInfo model, whose fields are not nullable. Each field of the response may be absent,
 * so toFriendInfo substitutes defaults and turns integer or string codes into booleans. The nested
 * operator object is converted with toOperator only when it is present; otherwise operator stays
 * null.
 */
package com.jallano.module.contact.repo.resp

import com.google.gson.annotations.SerializedName
import com.jallano.api.model.FriendInfo

/**
 * The JSON key "level" is stored in vipLevel. Every property is nullable so that a key missing
 * from the JSON can be held as null.
 */
data class FriendInfoResp(
    @SerializedName("avatar")           val avatar: String?,
    @SerializedName("bio")              val bio: String?,
    @SerializedName("commonGroupCount") val commonGroupCount: Int?,
    @SerializedName("friendsStatus")    val friendsStatus: Int?,
    @SerializedName("relationStatus")   val relationStatus: Int?,
    @SerializedName("isVip")            val isVip: Int?,
    @SerializedName("level")            val vipLevel: Int?,
    @SerializedName("nickname")         val nickname: String?,
    @SerializedName("remark")           val remark: String?,
    @SerializedName("source")           val source: String?,
    @SerializedName("status")           val status: String?,
    @SerializedName("userId")           val userId: String?,
    @SerializedName("ylId")             val ylId: String?,
    @SerializedName("groupNameCard")    val groupNameCard: String?,
    @SerializedName("groupchatsource")  val groupchatsource: String?,
    @SerializedName("safe")             val safe: Int?,
    @SerializedName("identity")         val identity: Int?,
    @SerializedName("operatorUser")     val operatorResp: OperatorResp?,
) {
    data class OperatorResp(
        @SerializedName("userId")   val userId: String?,
        @SerializedName("nickname") val nickname: String?,
    ) {
        /**
         * A missing userId or nickname becomes an empty string in OperatorInfo.
         */
        fun toOperator(): FriendInfo.OperatorInfo = FriendInfo.OperatorInfo(
            userId   = userId ?: "",
            nickname = nickname ?: "",
        )
    }

    /**
     * A flag is true only when its value is exactly 1, so null, 0 or any other number gives false;
     * for example, friendsStatus 2 gives isFriend false. canceled needs status to equal "cancel"
     * exactly. A missing identity gives selfRole 1, and a missing commonGroupCount gives 0.
     */
    fun toFriendInfo(): FriendInfo = FriendInfo(
        userId          = userId ?: "",
        ylId            = ylId ?: "",
        nickname        = nickname ?: "",
        remark          = remark ?: "",
        avatar          = avatar ?: "",
        bio             = bio ?: "",
        source          = source ?: "",
        isFriend        = friendsStatus == 1,
        commonGroupCount = commonGroupCount ?: 0,
        canceled        = status == "cancel",
        blocked         = relationStatus == 1,
        groupNameCard   = groupNameCard ?: "",
        groupSource     = groupchatsource ?: "",
        memberProtect   = safe == 1,
        selfRole        = identity ?: 1,
        operator        = operatorResp?.toOperator(),
        // The level only applies to VIP users; everyone else gets 0.
        vipLevel        = if (isVip == 1) vipLevel ?: 0 else 0,
    )
}
