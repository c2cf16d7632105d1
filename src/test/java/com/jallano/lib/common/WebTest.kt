/*
 * Drives the in-app web page under Robolectric, with the test's Stand rule chained outside an
 * empty Compose rule. Pages are launched through ActivityScenario, and the pages they start are
 * read back off the shadow application's started-activity queue. The first test taps the agreement
 * links, once as a text span in the boot dialog and once on the login screen, and checks the URL
 * handed to BaseWebView. The second loads a page, pulls the JavaScript interface registered as
 * "app" from the shadow WebView and calls it directly. Every URL compared is the stand server's
 * base URL plus a path.
 */
package com.jallano.lib.common

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.geometry.center
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jallano.appname.Stand
import com.jallano.appname.shown
import com.jallano.appname.ui.boot.BootActivity
import com.jallano.lib.common.web.BaseWebView
import com.jallano.lib.common.web.JsOpenPageInfo
import com.jallano.lib.common.web.WtJsInterface
import com.therouter.TheRouter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The in-app web page: the agreement links before and after consent, and the pages' JS bridge. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text layout: the link is a span of the dialog's text
class WebTest {
    /**
     * Supplies server.baseUrl and logIn(); it runs as a rule only through the chain below.
     */
    private val stand = Stand()
    /**
     * An empty compose rule hosts no activity itself: it attaches to whatever ActivityScenario
     * launches, so each test launches its own pages.
     */
    private val compose = createEmptyComposeRule()

    /**
     * RuleChain makes stand the outer rule: it is set up before and torn down after the compose
     * rule.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    /**
     * A getter, so it reads the application of the current test run on each use.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Takes the next started intent off the shadow queue, so a second call sees the one after it.
     * It fails unless that intent targets BaseWebView, and returns the intent's "url" extra, or
     * null when nothing was started.
     */
    private fun nextWebUrl(): String? = shadowOf(app).nextStartedActivity?.let {
        assertEquals(BaseWebView::class.java.name, it.component?.className)
        it.getStringExtra("url")
    }

    /**
     * Depth-first search: returns the view itself if it is a WebView, otherwise the first WebView
     * found among a ViewGroup's children in index order, or null.
     */
    private fun findWebView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findWebView(group.getChildAt(it)) } }

    @Test
    fun agreementLinksOpenTheStandInsPages() {
        // Before consent: the boot dialog's link, a span of its text.
        ActivityScenario.launch(BootActivity::class.java).use {
            // Matched by substring, so the node is the whole dialog text that contains the phrase.
            val text = compose.onNodeWithText("Please read", substring = true)
            val layouts = ArrayList<TextLayoutResult>()
            // The link has no semantics node of its own, so the action fills the list with the
            // text's layout, from which its position is read.
            text.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
            // Takes the box of the character one past the start of "Privacy Policy", a point
            // inside the span. If the phrase began at offset 20, this would be character 21.
            val span = layouts[0].getBoundingBox(layouts[0].layoutInput.text.indexOf("Privacy Policy") + 1)
            text.performTouchInput { click(span.center) }
            assertEquals(stand.server.baseUrl + "userPrivacy", nextWebUrl())
        }
        // The login screen's link.
        TheRouter.build("login/login").navigation()
        // Launches the intent the router queued for the login route.
        ActivityScenario.launch<BaseWebView>(shadowOf(app).nextStartedActivity).use {
            compose.shown(hasText("User Agreement")).performClick()
            assertEquals(stand.server.baseUrl + "userAgreement", nextWebUrl())
        }
    }

    @Test
    fun bridgeOpensTheAskedPageWithItsRightAction() {
        // The bridge test runs logged in.
        stand.logIn()
        val url = stand.server.baseUrl + "notice"
        // The page takes its address from the same "url" extra that nextWebUrl reads back.
        val page = Intent(app, BaseWebView::class.java).putExtra("url", url)
        ActivityScenario.launch<BaseWebView>(page).use { scenario ->
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // Assigned inside onActivity and only used after that call returns.
            lateinit var bridge: WtJsInterface
            scenario.onActivity {
                val webView = findWebView(it.window.decorView)!!
                assertEquals(url, shadowOf(webView).lastLoadedUrl)
                // Fetches the interface registered under the name "app"; the cast fails if
                // something of another type is registered there.
                bridge = shadowOf(webView).getJavascriptInterface("app") as WtJsInterface
            }
            // Malformed JSON opens nothing.
            bridge.onOpenPage("{page:")
            assertNull(shadowOf(app).nextStartedActivity)
            // Asks for a page plus a rightAction carrying its own title and page. The call is made
            // while this scenario is open, but the intent it starts is read only after the
            // scenario closes.
            bridge.onOpenPage("""{"page":"vipRule","rightAction":{"title":"Rules","page":"rules"}}""")
        }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(stand.server.baseUrl + "vipRule", next.getStringExtra("url"))
        // Launches the vipRule page from that intent to check that its right action appears as a
        // "Rules" button.
        ActivityScenario.launch<BaseWebView>(next).use {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            compose.shown(hasText("Rules")).performClick()
            // Tapping the action opens the rules page under the same base URL.
            assertEquals(stand.server.baseUrl + "rules", nextWebUrl())
        }
    }
}
