/*
 * Feeds pushes to the push manager as if they came from the push service and checks the
 * notifications posted. The shared helpers work in order: openHome grants the notification
 * permission, opens home and settles; push builds a message whose extension names group; settle
 * gives background posting time to finish. The tests cover the screen the user is on, the
 * account's message notification setting, and a tapped notification when no home screen is
 * running.
 */
package com.jallano.lib.common

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jallano.appname.Stand
import com.jallano.appname.click
import com.jallano.appname.main.MainActivity
import com.jallano.appname.ui.boot.BootActivity
import com.tencent.qcloud.tim.push.TIMPushManager
import com.tencent.qcloud.tim.push.TIMPushMessage
import com.tencent.qcloud.tim.push.TIMPushOpenActivity
import com.therouter.TheRouter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Pushes that reach the device: notifications per screen and setting, and a notification click. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val stand = Stand()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each read fetches the notifications posted so far.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /** The group the pushes come from. */
    private var group = "g1"

    /**
     * The extension JSON the push carries; push sends action 1 and the click test action 2, both
     * with chatType 2 by default.
     */
    private fun ext(action: Int, chatType: Int = 2) =
        """{"entity":{"action":$action,"chatType":$chatType,"sender":"$group","nickname":"Team"}}"""

    private fun push(text: String) = TIMPushManager.getInstance().receivePushMessage(TIMPushMessage("Team", text, ext(1)))

    /** Waits long enough for a notification that is coming to be posted. */
    private fun settle() = repeat(20) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun openHome(): ActivityScenario<MainActivity> {
        // Granted first so posting a notification is allowed on platforms that require this
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        TheRouter.build("home/main").navigation()
        // The router's start is only recorded, so the recorded intent is launched by hand and then
        // settled.
        return ActivityScenario.launch<MainActivity>(shadowOf(app).nextStartedActivity).also { settle() }
    }

    @Test
    fun groupMessageIsNotifiedOutsideTheConversationList() {
        // Logs in, then creates a group owned by that user; its id becomes the sender of each
        // push.
        group = stand.server.groups.addGroup("Team", stand.server.accounts.userById(stand.logIn().userId)!!).id
        openHome().use {
            // On the conversation list a new message only rings.
            push("on the list")
            settle()
            // Settling first makes this zero a real absence, not a notification still on its way.
            assertEquals(0, notifications.size)

            compose.click("Discover")
            compose.waitForIdle()
            push("hello")
            com.jallano.appname.await { notifications.isNotEmpty() }
            val notification = notifications.single()
            assertEquals("message", notification.channelId)
            assertEquals("Team", notification.extras.getString("android.title"))
            assertEquals("hello", notification.extras.getString("android.text"))
        }
    }

    @Test
    fun messageNotificationsOffNotifyNothing() {
        // The account is made with message notifications set to 2 before logging in, so the app
        // reads that setting.
        stand.server.accounts.addUser("13800000001", "secret1").config["receiveMsgNotification"] = 2
        stand.logIn()
        openHome().use {
            compose.click("Discover")
            compose.waitForIdle()
            push("hello")
            settle()
            assertEquals(0, notifications.size)
        }
    }

    @Test
    fun callNotificationClickedWithoutHomeBootsTheApp() {
        stand.logIn()
        val click = Intent(app, TIMPushOpenActivity::class.java).putExtra("ext", ext(2))
        // The open activity is closed at once; what it started before closing is recorded and
        // checked below.
        ActivityScenario.launch<TIMPushOpenActivity>(click).close()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BootActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
