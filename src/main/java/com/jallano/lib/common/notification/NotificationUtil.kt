/*
 * Registers three notification channels, opens the system notification settings pages, posts
 * notifications built from a NotificationInfo, and reports whether a channel can sound or vibrate.
 * buildNotification runs on a background coroutine: it builds the tap intent, loads the large icon
 * from a URL with Coil, builds the notification, then requests POST_NOTIFICATIONS and posts only
 * if it is granted. The channelId a NotificationInfo carries should match one registered in
 * createNotificationChannels, because on Android 8 and later the system does not show
 * notifications for unregistered channels.
 */
package com.jallano.lib.common.notification

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.provider.Settings

import androidx.core.app.NotificationCompat

import coil.ImageLoader
import coil.request.ImageRequest

import com.hjq.permissions.XXPermissions
import com.tencent.qcloud.tim.push.TIMPushOpenActivity
import com.jallano.api.model.NotificationInfo
import com.jallano.lib.base.BaseApp
import com.jallano.lib.common.R

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object NotificationUtil {
    const val CHANNEL_NEW_MESSAGE = "message"
    const val CHANNEL_CALL = "call"
    const val CHANNEL_OTHER = "other"

    /**
     * Swallows any exception thrown in launched coroutines, so a failed icon load or post is
     * dropped silently instead of crashing the app.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the scope, so later
     * buildNotification calls still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + coroutineExceptionHandler)

    /**
     * Calling this again with existing ids updates names and descriptions but does not override
     * importance the user has changed.
     */
    fun createNotificationChannels(context: Context) {
        val channelDesc = context.getString(R.string.app_name)
        val newMessageChannel = NotificationChannel(
            CHANNEL_NEW_MESSAGE,
            "新消息通知",
            NotificationManager.IMPORTANCE_HIGH
        )
        newMessageChannel.description = channelDesc

        val callChannel = NotificationChannel(
            CHANNEL_CALL,
            "音视频通话邀请通知",
            NotificationManager.IMPORTANCE_HIGH
        )
        callChannel.description = channelDesc

        val otherChannel =
            NotificationChannel(CHANNEL_OTHER, "其他通知", NotificationManager.IMPORTANCE_DEFAULT)
        otherChannel.description = channelDesc

        val channels = listOf(newMessageChannel, callChannel, otherChannel)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannels(channels)
    }

    fun openNotificationSetting(context: Context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the caller should pass an Activity context.
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        context.startActivity(intent)
    }

    fun openNotificationChannelSetting(context: Context, channelId: String) {
        // Opens the settings page for one channel, identified by channelId.
        val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        context.startActivity(intent)
    }

    fun buildNotification(context: Context, notificationInfo: NotificationInfo) {
        scope.launch {
            val notificationIntent = Intent(context, TIMPushOpenActivity::class.java)
            // NEW_TASK lets the activity start from the notification outside any existing task.
            notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            notificationIntent.putExtra("ext", notificationInfo.ext)
            // notificationId is the request code, so distinct ids give distinct PendingIntents.
            // With FLAG_UPDATE_CURRENT, reusing an id replaces the "ext" extra: two posts with id
            // 5 both open with the newer ext.
            val pendingIntent = PendingIntent.getActivity(
                context,
                notificationInfo.notificationId,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // Suspends until the load completes. A null result makes setLargeIcon omit the large
            // icon.
            val bitmap = getIconBitmap(notificationInfo.icon)
            val notification =
                NotificationCompat.Builder(context, notificationInfo.channelId)
                    .setSmallIcon(R.drawable.common_ic_app_logo)
                    .setLargeIcon(bitmap)
                    .setContentTitle(notificationInfo.title)
                    .setContentText(notificationInfo.content)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setChannelId(notificationInfo.channelId)
                    .setContentIntent(pendingIntent)
                    .build()
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The permission request comes after the notification is built, and notify runs inside
            // its callback only when every requested permission was granted.
            XXPermissions.with(context).permission(Manifest.permission.POST_NOTIFICATIONS)
                .request { _, allGranted ->
                    if (allGranted) {
                        notificationManager.notify(notificationInfo.notificationId, notification)
                    }
                }
        }
    }

    /**
     * Creates a new ImageLoader on each call, using the BaseApp context rather than the caller's.
     * Returns null whenever the loaded drawable is not a BitmapDrawable.
     */
    private suspend fun getIconBitmap(url: String): Bitmap? {
        val loader = ImageLoader(BaseApp.baseApp)
        val request = ImageRequest.Builder(BaseApp.baseApp)
            .data(url)
            .build()
        val drawable = loader.execute(request).drawable
        return (drawable as? BitmapDrawable)?.bitmap
    }

    fun isChannelEnableSound(context: Context, channelId: String): Boolean {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = notificationManager.getNotificationChannel(channelId)
        // True only if the channel exists, its importance is at least DEFAULT (LOW and below make
        // no sound) and a sound Uri is set. A missing channel gives false.
        return null != channel && channel.importance >= NotificationManager.IMPORTANCE_DEFAULT && null != channel.sound
    }

    fun isChannelEnableVibration(context: Context, channelId: String): Boolean {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = notificationManager.getNotificationChannel(channelId)
        // Uses the same importance floor, combined with the channel's own vibration flag.
        return null != channel && channel.importance >= NotificationManager.IMPORTANCE_DEFAULT && channel.shouldVibrate()
    }
}
