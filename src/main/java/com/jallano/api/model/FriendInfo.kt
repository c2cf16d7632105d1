/*
 * Describes another user together with friendship, group membership and group role fields. It
 * gives IndexBean userId as its id and displayName as its index key, and it offers separate name
 * getters for general and user-only display.
 */
package com.jallano.api.model

data class FriendInfo(
    val userId: String,
    val ylId: String,
    val nickname: String,
    val remark: String,
    val avatar: String,
    val bio: String,
    val source: String,
    val isFriend: Boolean,
    val commonGroupCount: Int,
    val canceled: Boolean,
    val blocked: Boolean,
    val groupNameCard: String,
    val groupSource: String,
    val memberProtect: Boolean,
    val selfRole: Int,
    val operator: OperatorInfo?,
    val vipLevel: Int
) : IndexBean() {

    override val indexKey: String
        get() = displayName
    override val idStr: String
        get() = userId

    /**
     * Role codes as Int values, matching the type of selfRole.
     */
    companion object {
        const val ROLE_MEMBER = 1    // 普通成员
        const val ROLE_MANAGER = 2   // 管理员
        const val ROLE_OWNER = 3     // 群主
    }

    /**
     * Tries remark, group name card, nickname and ylId in order, skipping blank ones, and falls
     * back to userId.
     */
    val displayName: String
        get() = when {
            remark.isNotBlank() -> remark
            groupNameCard.isNotBlank() -> groupNameCard
            nickname.isNotBlank() -> nickname
            ylId.isNotBlank() -> ylId
            else -> userId
        }

    /**
     * Unlike displayName, ignores the group card and the ids, and gives an empty string when both
     * remark and nickname are blank.
     */
    val displayUserName:String get(){
        return  when {
            remark.isNotBlank() -> remark
            nickname.isNotBlank() -> nickname
            else -> ""
        }
    }
    /**
     * Gives the nickname only when a remark is also set, so it can appear beside displayUserName,
     * which then shows the remark.
     */
    val subDisplayUserName:String get(){
        return  when {
            remark.isNotBlank() && nickname.isNotBlank() -> nickname
            else -> ""
        }
    }
    data class OperatorInfo(
        val userId: String,
        val nickname: String
    )

}
