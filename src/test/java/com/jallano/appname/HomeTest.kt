/*
 * Checks the home screen for a stored user. It looks for the four tabs, the empty conversation
 * list, one entry each of the "+" menu and the Discover page, and the nickname on the Me tab. The
 * test saves a user, navigates the "home/main" route and launches the recorded intent as
 * MainActivity. Each click is then judged by the class name of the next activity started, without
 * launching that activity, so the home screen stays in front.
 */
package com.jallano.appname

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.hasContentDescription
import java.time.Duration
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jallano.api.model.UserInfo
import com.jallano.api.service.AccountService
import com.jallano.appname.main.MainActivity
import com.jallano.lib.common.utils.LibInitUtil
import com.therouter.TheRouter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val stand = Stand()
    private val compose = createEmptyComposeRule()

    /**
     * Stand is the outer rule, so the fresh-install setup and the server exist before the compose
     * rule starts, and they are torn down after it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Requiring a click action narrows the match to a tappable node, not just any text with the
     * same label.
     */
    private fun tab(label: String) = compose.shown(hasText(label) and hasClickAction())

    /**
     * Consumes the intent it reads, so each call sees only starts made after the previous call, or
     * null when there are none.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun homeShowsTabsFindMineAndAddMenu() {
        LibInitUtil.init(app)
        // The nickname stored here is what the Me tab must show at the end.
        TheRouter.get(AccountService::class.java)!!
            .saveUser(UserInfo(userId = "u1", nickname = "Alice", token = "t1"))
        TheRouter.build("home/main").navigation()
        val home = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component?.className)

        // Two seconds of looper time let delayed work on the home screen run before the tabs are
        // looked up.
        ActivityScenario.launch<MainActivity>(home).use { scenario ->
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            listOf("Messages", "Contacts", "Discover", "Me").forEach { tab(it).assertExists() }
            // The messages tab holds the chat kit's conversation list (a view-based fragment).
            scenario.onActivity { activity ->
                val found = ArrayList<View>()
                // findViewsWithText with FIND_VIEWS_WITH_TEXT collects views whose text contains
                // the string, ignoring case.
                activity.window.decorView.findViewsWithText(found, "No conversations", View.FIND_VIEWS_WITH_TEXT)
                // Exactly one match means the empty-list message is present and shown once.
                assertEquals(1, found.size)
            }

            // The "+" menu opens its routes.
            compose.shown(hasContentDescription("add")).performClick()
            // The "+" button has already opened the menu. This click starts the scanner, whose
            // intent is only read, not launched.
            compose.shown(hasText("Scan")).performClick()
            assertEquals("com.jallano.lib.common.ui.scan.QrCodeScannerActivity", nextStarted())

            tab("Discover").performClick()
            // The Discover tab must be selected first, because "Moments" is looked for only on
            // that page.
            compose.shown(hasText("Moments")).performClick()
            assertEquals("com.jallano.module.dynamic.ui.home.DynamicHomeActivity", nextStarted())

            tab("Me").performClick()
            // "Alice" is the nickname saved above, so the Me tab shows the stored user.
            compose.shown(hasText("Alice")).assertExists()
        }
    }
}
