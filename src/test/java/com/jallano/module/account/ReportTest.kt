/*
 * Opens account pages by route, with extras, as other modules would, after logging in and creating
 * AccountPages before each test; it then checks what reached stand.server. The report test fills
 * in the form, picks a gallery picture, chooses a reason and submits, then compares the stored
 * report and the uploaded image bytes. The web-login test issues two codes, confirms one and
 * cancels the other.
 */
package com.jallano.module.account

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import com.jallano.appname.Gallery
import com.jallano.appname.Stand
import com.jallano.appname.await
import com.jallano.appname.click
import com.jallano.appname.shown
import com.jallano.appname.type
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The account pages that other parts open: the report page and the web-login confirmation. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReportTest {
    private val stand = Stand()
    private val compose = createEmptyComposeRule()

    /**
     * stand is the outer rule, so it is set up before and torn down after the compose rule.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    private lateinit var pages: AccountPages

    @Before
    fun logIn() {
        // Logs in before creating AccountPages, whose init idles the looper so debounced clicks
        // register.
        stand.logIn()
        pages = AccountPages()
    }

    @After
    fun close() = pages.close()

    @Test
    fun reportNeedsAReasonAndIsSentWithItsPicture() {
        val picture = Gallery.picture("DCIM/spam.png")
        Gallery.insert(picture)
        // As a user's card opens it.
        pages.open("account/userIdList") { withString("id", "10002").withInt("type", 1) }.use { page ->
            compose.shown(hasText("Report user")).assertExists()
            compose.type("Describe what is wrong with this user", "Sends spam")
            pages.pickPicture(compose)
            // Each assertion on this interaction finds the node again, so it reflects the button's
            // state at that moment.
            val submit = compose.onNode(hasText("Submit") and hasClickAction())
            // With only text and a picture the button stays disabled: a reason is still required.
            submit.assertIsNotEnabled()
            // The reasons user/reporttype offers for a user.
            compose.shown(hasContentDescription("chooseReportType") and hasClickAction()).performClick()
            compose.click("Fraud")
            // Polled because assertIsEnabled throws until the chosen reason enables the button.
            await { runCatching { submit.assertIsEnabled() }.isSuccess }
            submit.performClick()
            // A successful submit closes the page.
            await { pages.finished(page) }
        }
        // single() requires exactly one stored report.
        val report = stand.server.accounts.reports.single()
        // Compares target, type, reason and text as one list, so a failure shows all four values.
        assertEquals(listOf("10002", 1, "Fraud", "Sends spam"), listOf(report.targetId, report.type, report.complaintType, report.content))
        // The report's only image key must map to the uploaded picture's bytes.
        assertArrayEquals(picture.readBytes(), stand.server.uploads.files[report.images.single()]!!.bytes)
    }

    @Test
    fun webLoginIsConfirmedOrCancelled() {
        val user = stand.server.accounts.user("13800000001")!!
        // Issues two codes from the server: one to confirm and one to cancel.
        val (confirmed, cancelled) = stand.server.qrcodes.run { issueWebLoginCode() to issueWebLoginCode() }
        // As the scanner opens it for a web-login code.
        pages.open("account/webLogin") { withString("qrCode", confirmed) }.use { page ->
            compose.click("Log in")
            await { pages.finished(page) }
        }
        // The confirmed code is bound to the logged-in user.
        assertEquals(user.id, stand.server.qrcodes.webLoginUser(confirmed))
        pages.open("account/webLogin") { withString("qrCode", cancelled) }.use { page ->
            compose.click("Cancel login")
            await { pages.finished(page) }
        }
        // The cancelled code stays unbound.
        assertNull(stand.server.qrcodes.webLoginUser(cancelled))
    }
}
