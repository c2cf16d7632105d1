package com.jallano.module.contact.model

/**
 * A request to join a group, or an invitation, that the signed-in user may review
 * (GroupNotificationResp). [memberId] is the user who would join.
 */
data class GroupNotification(
    val id: String,
    val type: Int,
    val status: Int,
    val remark: String,
    val userId: String,
    val nickname: String,
    val avatar: String,
    val groupId: String,
    val groupName: String,
    val memberId: String,
)
