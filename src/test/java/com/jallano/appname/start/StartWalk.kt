/*
 * Walks a new user from a cold launch through consent, registration and a relaunch under
 * Robolectric, printing each screen's activity name and semantics trees. The test follows
 * navigation by hand. next waits for the activity the app asked to start, closes the current
 * scenario and launches that intent, so screen holds the one scenario that is open. open idles the
 * main looper and Compose before printing, so each dump shows a settled screen rather than one
 * mid-transition.
 */
package com.jallano.appname.start

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jallano.appname.Stand
import com.jallano.appname.await
import com.jallano.appname.click
import com.jallano.appname.type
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
    /**
     * Outer rule of the chain: the stand is set up before the compose rule and torn down after it.
     */
    private val stand = Stand()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The scenario now on screen. It is replaced by each open and closed before the next launch,
     * so two activities never hold the compose rule at once.
     */
    private var screen: ActivityScenario<out Activity>? = null

    @Test
    fun registerLogInAndStartAgain() {
        val phone = "13900000001"
        open(ActivityScenario.launch(BootActivity::class.java), "Start")
        compose.click("Agree")
        next("Login screen")
        compose.click("Create an account")
        next("Register screen")
        compose.type("Enter your phone number", phone)
        compose.click("Get code")
        // The code exists only once the stand's server has recorded an SMS for this phone, so the
        // non-null assertion on the next line relies on this wait.
        await { stand.server.accounts.lastSmsCode(phone) != null }
        compose.type("Enter the SMS code", stand.server.accounts.lastSmsCode(phone)!!)
        compose.type("Set a password", "secret1")
        compose.type("Confirm the password", "secret1")
        compose.click("I have read and agree to the")
        compose.click("Register")
        next("Home screen after registering and logging in")

        // Closing home and launching BootActivity again is the second start; the stored login is
        // expected to lead on to the home screen.
        screen?.close()
        open(ActivityScenario.launch(BootActivity::class.java), "Second start")
        next("Home screen")
        screen?.close()
    }

    private fun open(scenario: ActivityScenario<out Activity>, title: String) {
        screen = scenario
        // Two seconds of main-looper time let delayed posts, such as a timed hand-off from the
        // start screen, run before anything is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        compose.waitForIdle()
        var name = ""
        // onActivity runs the block synchronously on the main thread, so name is filled before it
        // is printed.
        scenario.onActivity { name = it.javaClass.name }
        println("== $title: $name")
        val roots = compose.onAllNodes(isRoot())
        // Dialogs and popups add their own roots, so each root's tree is printed in turn.
        roots.fetchSemanticsNodes().indices.forEach { println(roots[it].printToString()) }
    }

    /** Opens the screen the app navigated to last. */
    private fun next(title: String) {
        // Peeks without consuming, so the nextStartedActivity call below takes the same intent;
        // waits up to 10 seconds.
        await(seconds = 10) { shadowOf(app).peekNextStartedActivity() != null }
        screen?.close()
        open(ActivityScenario.launch<Activity>(shadowOf(app).nextStartedActivity), title)
    }
}
