/*
 * Checks the boot screen's privacy consent under Robolectric. Agree stores consent and starts the
 * login screen, and a second launch then skips the dialog. Disagree stores refusal and ends the
 * process. Stand runs around the compose rule, so stored data is cleared and the stub server is up
 * before BootActivity launches.
 */
package com.jallano.appname

import android.app.Application
import android.os.Looper
import android.os.Process
import androidx.compose.ui.test.hasText
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.jallano.api.config.AppConfig
import com.jallano.appname.ui.boot.BootActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
class BootTest {
    companion object {
        private const val LOGIN = "com.jallano.module.login.ui.login.LoginActivity"
    }

    private val stand = Stand()
    private val compose = createAndroidComposeRule<BootActivity>()

    /**
     * Stand is the outer rule, so its setup finishes before the compose rule builds the activity.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** The buttons ignore clicks in the first second of uptime (debounceClick). */
    private fun pastDebounce() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Test
    fun agreeStoresConsentAndOpensLoginWithoutUser() {
        pastDebounce()
        compose.shown(hasText("Agree")).performClick()
        // The click stores consent and finishes the activity, so the test waits for the finish
        // before it asserts.
        compose.waitUntil(5_000) { compose.activity.isFinishing }

        assertTrue(AppConfig.isAgreeAppPrivacyProtocol())
        assertEquals(LOGIN, shadowOf(app).nextStartedActivity.component?.className)

        // A second start with consent stored skips the dialog and runs the start check at once. Its
        // config address, set in the settings, keeps the query it carries.
        val version = AtomicReference<String>()
        // The route records the v query parameter, so the test can check that the query in the
        // configured address reaches the server.
        stand.server.route("GET", "config/main.json") { version.set(it.query["v"]); stand.server.config.toJson() }
        System.setProperty("app.configUrl", stand.server.baseUrl + "config/main.json?v=2")
        // This activity is built outside the compose rule, and consent is already stored from the
        // first click.
        val second = Robolectric.buildActivity(BootActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(second.isFinishing)
        assertEquals(LOGIN, shadowOf(app).nextStartedActivity.component?.className)
        // The config request is answered on another thread, so await keeps idling the main looper
        // until the route has seen v=2.
        await { version.get() == "2" }
    }

    @Test
    fun disagreeStoresRefusal() {
        pastDebounce()
        compose.shown(hasText("Disagree")).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // ShadowProcess records the kill, and the test JVM keeps running.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertFalse(AppConfig.isAgreeAppPrivacyProtocol())
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}
