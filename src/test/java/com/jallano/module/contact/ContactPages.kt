package com.jallano.module.contact

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher.Companion.keyNotDefined
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jallano.appname.Stand
import com.jallano.appname.await
import com.jallano.appname.shown
import com.jallano.stub.server.AccountRoutes
import com.therouter.TheRouter
import java.time.Duration
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import org.junit.Rule
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The contact and group pages as the app opens them (its routes), logged in against the backend
 * stand-in.
 */
// A phone's height: the cards' last rows fit on it. A width qualifier above 320dp would stall a
// text field in a dialog under Robolectric (robolectric/robolectric#8460).
@Config(qualifiers = "h891dp")
abstract class ContactPages {
    companion object {
        const val ME = "13800000001"
        const val BOB = "13800000002"
        const val CAROL = "13800000003"
    }

    protected val stand = Stand()
    protected val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    protected val app get() = ApplicationProvider.getApplicationContext<Application>()
    protected val contacts get() = stand.server.contacts

    protected fun user(phone: String) = stand.server.accounts.addUser(phone, "secret1")

    /** The program's start and a login; the stand-in's user. */
    protected fun logIn(phone: String = ME): AccountRoutes.User {
        stand.logIn(phone, "secret1")
        return stand.server.accounts.user(phone)!!
    }

    /** Runs the app's own code on the main thread, as its view models do. */
    @OptIn(ExperimentalCoroutinesApi::class)
    protected fun <T> call(block: suspend () -> T): T {
        // MainScope runs the block on the main dispatcher. The loop below has to keep the main
        // looper moving until the job ends.
        val job = MainScope().async { block() }
        await { job.isCompleted }
        // If the block threw, getCompleted rethrows that exception here.
        return job.getCompleted()
    }

    /**
     * Robolectric takes the intent off its queue, so a second call sees the next start or null.
     */
    protected fun started(): String? = shadowOf(app).nextStartedActivity?.component?.className

    /** Opens [path] as the app does, with [extras], and runs [steps] on the page. */
    protected fun open(path: String, vararg extras: Pair<String, Any>, steps: (ActivityScenario<Activity>) -> Unit) {
        var navigator = TheRouter.build(path)
        // Only Int and Boolean keep their type. Any other value, a Long included, arrives as its
        // string form.
        extras.forEach { (key, value) ->
            navigator = when (value) {
                is Int -> navigator.withInt(key, value)
                is Boolean -> navigator.withBoolean(key, value)
                else -> navigator.withString(key, "$value")
            }
        }
        navigator.navigation()
        openStarted(steps)
    }

    /** The page the app started last; its buttons ignore taps in their first second. */
    protected fun openStarted(steps: (ActivityScenario<Activity>) -> Unit) =
        ActivityScenario.launch<Activity>(shadowOf(app).nextStartedActivity).use { page ->
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // The clock was moved 2 s ahead just above, past the first second in which the page's
            // buttons ignore taps.
            steps(page)
            // Lets pending compose work end before the scenario closes the page.
            compose.waitForIdle()
        }

    /**
     * hasText matches the whole text by default, not a substring.
     */
    protected fun seen(text: String) = await { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    protected fun gone(text: String) = await { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    protected fun finishing(page: ActivityScenario<Activity>): Boolean {
        var finishing = false
        // onActivity runs on the main thread before it returns, so the flag is set when it is
        // read.
        page.onActivity { finishing = it.isFinishing }
        return finishing
    }

    /** A card's block switch: the one clickable with neither text nor role. */
    protected fun blockSwitch() =
        compose.shown(hasClickAction() and keyNotDefined(SemanticsProperties.Text) and keyNotDefined(SemanticsProperties.Role))

    /**
     * Expects exactly one text field on the page. The IME action starts the search.
     */
    protected fun search(id: String) = compose.shown(hasSetTextAction()).run {
        performTextReplacement(id)
        performImeAction()
    }
}
