/*
 * Per-member custom data holding only a remark, empty by default.
 */
package com.jallano.api.model

data class GroupMemberCustomInfo(
    val remark: String = ""
)
