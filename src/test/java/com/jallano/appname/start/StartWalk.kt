package com.jallano.appname.start

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jallano.appname.Stand
import com.jallano.appname.ui.boot.BootActivity
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The README's walk-through command (not part of the test run): from the launcher activity a new
 * user agrees to the privacy policy, registers with the SMS code the backend stand-in sent, lands
 * on the home screen, and a second start goes straight to home. Each screen is printed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StartWalk {
    private val stand = Stand()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private var screen: ActivityScenario<out Activity>? = null

    @Test
    fun registerLogInAndStartAgain() {
        val phone = "13900000001"
        open(ActivityScenario.launch(BootActivity::class.java), "Start")
        click("Agree")
        next("Login screen")
        click("Create an account")
        next("Register screen")
        type("Enter your phone number", phone)
        click("Get code")
        await { stand.server.accounts.lastSmsCode(phone) != null }
        type("Enter the SMS code", stand.server.accounts.lastSmsCode(phone)!!)
        type("Set a password", "secret1")
        type("Confirm the password", "secret1")
        click("I have read and agree to the")
        click("Register")
        next("Home screen after registering and logging in")

        screen?.close()
        open(ActivityScenario.launch(BootActivity::class.java), "Second start")
        next("Home screen")
        screen?.close()
    }

    private fun open(scenario: ActivityScenario<out Activity>, title: String) {
        screen = scenario
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        compose.waitForIdle()
        var name = ""
        scenario.onActivity { name = it.javaClass.name }
        println("== $title: $name")
        val roots = compose.onAllNodes(isRoot())
        roots.fetchSemanticsNodes().indices.forEach { println(roots[it].printToString()) }
    }

    /** Opens the screen the app navigated to last. */
    private fun next(title: String) {
        await { shadowOf(app).peekNextStartedActivity() != null }
        screen?.close()
        open(ActivityScenario.launch<Activity>(shadowOf(app).nextStartedActivity), title)
    }

    private fun type(hint: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(hint)).performTextInput(text)

    private fun click(text: String) = compose.onNode(hasText(text) and hasClickAction()).performClick()

    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
