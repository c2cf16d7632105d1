/*
 * Implements CommonService as a TheRouter service provider. It returns fixed channel ID strings,
 * hands notification channel creation and building to NotificationUtil, and hands activity lookups
 * to LifecycleCallbackUtil. The only state it holds is the conversation page visibility flag,
 * which reportConversationPageVisible sets and conversationPageVisible reads.
 */
package com.jallano.lib.common.service

import android.app.Activity
import android.content.Context
import com.therouter.inject.ServiceProvider
import com.jallano.api.model.NotificationInfo
import com.jallano.api.service.CommonService
import com.jallano.lib.common.notification.NotificationUtil
import com.jallano.lib.common.utils.LifecycleCallbackUtil

@ServiceProvider
class CommonServiceImpl : CommonService {

    override fun getChannelIdMessage(): String {
        return "message"
    }

    override fun getChannelIdCall(): String {
        return "call"
    }

    override fun getChannelIdOther(): String {
        return "other"
    }

    override fun createNotificationChannels(context: Context) {
        NotificationUtil.createNotificationChannels(context)
    }

    override fun buildNotification(context: Context, notificationInfo: NotificationInfo) {
        NotificationUtil.buildNotification(context, notificationInfo)
    }

    override fun getCurrentActivity(): Activity? {
        // Returns null both when no current activity is held and when the held reference's get()
        // yields nothing.
        return LifecycleCallbackUtil.getCurrentActivity()?.get()
    }

    /**
     * Starts as true, so the page counts as visible until the first report arrives.
     */
    private var conversationPageVisible = true
    override fun reportConversationPageVisible(visible: Boolean) {
        conversationPageVisible = visible
    }

    override fun conversationPageVisible() = conversationPageVisible

    //判断是否存在HomeActivity
    override fun hasHomeActivity(): Boolean {
        return LifecycleCallbackUtil.hasHomeActivity()
    }

    //判断是否存在DeviceLockActivity
    override fun hasDeviceLockActivity(): Boolean {
        return LifecycleCallbackUtil.hasDeviceLockActivity()
    }
}
