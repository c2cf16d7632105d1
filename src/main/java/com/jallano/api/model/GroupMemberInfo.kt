/*
 * Group member entry for indexed lists: owners and managers are pinned as top beans ordered by
 * pos, while everyone else is grouped by displayName.
 */
package com.jallano.api.model

data class GroupMemberInfo(
    val userId: String,
    val ylId: String,
    val nickname: String,
    val remark: String,
    val nameCard: String,
    val avatar: String,
    val role: Int,
    val vipLevel: Int
) : IndexBean() {
    override val indexKey: String get() = displayName

    override val idStr: String get() = userId

    override val isTop: Boolean get() = isOwner() || isManager()

    /**
     * Owner 0, manager 1, others 2, so pinned rows list owners before managers.
     */
    override val pos: Int get() = if (isOwner()) 0 else if (isManager()) 1 else 2

    fun isOwner(): Boolean = role == ROLE_OWNER

    fun isManager(): Boolean = role == ROLE_MANAGER

    val displayName: String
        get() = when {
            remark.isNotBlank() -> remark
            nameCard.isNotBlank() -> nameCard
            nickname.isNotBlank() -> nickname
            ylId.isNotBlank() -> ylId
            else -> userId
        }

    /**
     * These role codes (200 to 400) are a different scale from GroupInfo's 0 to 3.
     */
    companion object {
        const val ROLE_MEMBER = 200
        const val ROLE_MANAGER = 300
        const val ROLE_OWNER = 400
    }
}
