/*
 * Group summary for indexed lists, keyed by displayName and identified by its id.
 */
package com.jallano.api.model

data class GroupInfo(
    val id: String,
    val name: String,
    val remark: String,
    val avatar: String,
    val notice: String,
    val memberCount: Int,
    val role: Int,
    val joined: Boolean
) : IndexBean() {
    override val indexKey: String get() = displayName

    override val idStr: String get() = id

    /**
     * Blank strings count as missing, so a remark of only spaces falls back to name, then id.
     */
    val displayName: String
        get() = when {
            remark.isNotBlank() -> remark
            name.isNotBlank() -> name
            else -> id
        }

    companion object {
        const val ROLE_UNKNOWN = 0
        const val ROLE_MEMBER = 1
        const val ROLE_MANAGER = 2
        const val ROLE_OWNER = 3
    }
}
