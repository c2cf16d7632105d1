/*
 * Describes a conversation for IndexBean, which gets id as its id and displayName as its index
 * key.
 */
package com.jallano.api.model

data class ConversationInfo(
    val id: String,
    val name: String,
    val remark: String,
    val avatar: String,
    val isGroup: Boolean,
    val vipLevel: Int
) : IndexBean() {

    override val indexKey: String
        get() = displayName
    override val idStr: String
        get() = id

    /**
     * Skips blank values, so remark " " with name "Ann" gives "Ann".
     */
    val displayName: String
        get() = when {
            remark.isNotBlank() -> remark
            name.isNotBlank() -> name
            else -> id
        }

}
