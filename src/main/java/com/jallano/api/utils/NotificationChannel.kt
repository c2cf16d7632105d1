/*
 * Holds string ids for notification channels, including vendor-specific ones, plus one numeric
 * level.
 */
package com.jallano.api.utils

object NotificationChannel {
    const val CHANNEL_CALL = "call"

    const val CHANNEL_NEW_MESSAGE = "message"

    const val CHANNEL_XIAOMI = "134725"

    const val CHANNEL_OTHER = "other"

    const val CHANNEL_OPPO = "push_oplus_category_important"

    const val OPPO_NOTIFY_LEVEL = 16
}
