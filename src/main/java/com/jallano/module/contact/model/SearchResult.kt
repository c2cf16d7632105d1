package com.jallano.module.contact.model

/**
 * One user or group found by id (SearchResultResp). [joined]: already a friend, or already a
 * member of the group.
 */
data class SearchResult(
    val id: String,
    val name: String,
    val avatar: String,
    val type: Int,
    val joined: Boolean,
    val vipLevel: Int,
) {
    /**
     * Any type other than 2, unknown ones included, reads as not a group.
     */
    val isGroup: Boolean get() = type == TYPE_GROUP

    companion object {
        const val TYPE_USER = 1
        const val TYPE_GROUP = 2
    }
}
