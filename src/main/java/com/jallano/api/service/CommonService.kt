/*
 * Groups app-wide services: building notifications, creating their channels and giving channel
 * ids, checking for home and device-lock activities, the current activity, and conversation page
 * visibility.
 */
package com.jallano.api.service

import android.app.Activity
import android.content.Context

import com.jallano.api.model.NotificationInfo

interface CommonService {
    fun buildNotification(context: Context, notificationInfo: NotificationInfo)

    fun hasHomeActivity(): Boolean

    fun hasDeviceLockActivity(): Boolean

    /**
     * The result is nullable, so callers must handle having no current activity.
     */
    fun getCurrentActivity(): Activity?

    fun createNotificationChannels(context: Context)

    fun getChannelIdMessage(): String

    fun getChannelIdCall(): String

    fun getChannelIdOther(): String

    fun reportConversationPageVisible(visible: Boolean)

    fun conversationPageVisible(): Boolean
}
