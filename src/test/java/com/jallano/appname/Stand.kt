package com.jallano.appname

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.jallano.module.account.utils.AccountUtil
import com.jallano.stub.server.StubServer
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * A fresh install: the app's stored data is cleared (the test JVM keeps the files of earlier
 * tests, the user cached by AccountUtil and the IM stand-in's login), the backend stand-in is
 * started on a free loopback port and the app pointed at it.
 */
class Stand : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        AccountUtil.clearUser()
        V2TIMManager.getInstance().logout(null)
        ApplicationProvider.getApplicationContext<Context>().filesDir.deleteRecursively()
        server = StubServer.start(0)
        System.setProperty("app.baseUrl", server.baseUrl)
    }

    override fun after() {
        server.stop()
        System.clearProperty("app.baseUrl")
    }
}

/**
 * Runs the main looper until [condition] holds: the answers of the stand-in server arrive on
 * other threads and are handed to the main looper.
 */
fun await(seconds: Long = 5, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "Timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

fun ComposeTestRule.type(hint: String, text: String) =
    onNode(hasSetTextAction() and hasText(hint)).performTextInput(text)

fun ComposeTestRule.click(text: String) = onNode(hasText(text) and hasClickAction()).performClick()
