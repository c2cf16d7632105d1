/*
 * Bundles the text, icon, id, channel and extra string of a notification.
 */
package com.jallano.api.model

data class NotificationInfo(
    val title: String,
    val content: String, val icon: String, val notificationId: Int, val channelId: String, val ext: String,
)
