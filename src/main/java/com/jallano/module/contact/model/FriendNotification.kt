package com.jallano.module.contact.model

/**
 * A friend request to the signed-in user (FriendNotificationResp). [status]: 0 waiting, 1
 * accepted, 2 refused, 3 expired; [desc] is the greeting, [userId] the sender.
 */
data class FriendNotification(
    val id: String,
    val status: Int,
    val desc: String,
    val userId: String,
    val nickname: String,
    val avatar: String,
)
