/*
 * Drives the account-security screens end to end under Robolectric against the server held by
 * Stand. Each test logs in with PHONE, opens pages through AccountPages and acts through the
 * compose rule. It then checks both the screen and the server's records of the user, devices and
 * codes. The RuleChain starts `stand` outside the compose rule, so the server is up before any
 * screen launches. SMS codes are read back from the server rather than guessed; await polls until
 * a condition holds, and pause runs the main looper past the buttons' debounce before a repeated
 * tap.
 */
package com.jallano.module.account

import android.os.Looper
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.jallano.appname.Stand
import com.jallano.appname.await
import com.jallano.appname.click
import com.jallano.appname.shown
import com.jallano.appname.type
import com.jallano.module.account.utils.AccountUtil
import com.jallano.stub.server.StubError
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Account security: SMS checks, the phone and password changes, the devices and the two-step check. */
@RunWith(RobolectricTestRunner::class)
// A tall screen of the default width: wider ones make a dialog with a text field (the main device's
// SMS check) never idle under Robolectric.
@Config(qualifiers = "h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SecurityTest {
    companion object {
        private const val PHONE = "13800000001"
    }

    private val stand = Stand()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    private lateinit var pages: AccountPages

    /**
     * Looked up on every read, so assertions see the server's current record; `!!` fails the test
     * if the logged-in id is unknown there.
     */
    private val user get() = stand.server.accounts.userById(AccountUtil.user.userId)!!

    @Before
    fun logIn() {
        stand.logIn(PHONE)
        pages = AccountPages()
    }

    @After
    fun close() = pages.close()

    /** Taps "Get code" and returns the code the stand-in sent to the account's phone. */
    private fun getCode(): String {
        compose.click("Get code")
        // The code arrives asynchronously after the tap, so wait for it before reading.
        await { stand.server.accounts.lastSmsCode(PHONE) != null }
        return stand.server.accounts.lastSmsCode(PHONE)!!
    }

    private fun awaitToast(text: String) = await { ShadowToast.getTextOfLatestToast() == text }

    /** Lets the debounced buttons take the next tap. */
    private fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Test
    fun securityPageOpensEachJob() {
        // `use` closes the page after the block. Each row's tap is checked by the class name
        // pages.started() reports.
        pages.open("account/securitySetting").use {
            mapOf(
                "Phone number" to "setting.verification.AccountVerificationActivity",
                "Change password" to "modify.password.ModifyPasswordActivity",
                "Devices" to "setting.device.DeviceManageActivity",
                // Two-step verification is off: its home page.
                "Two-step verification" to "setting.twoStepCheck.TwoStepCheckHomeActivity",
            ).forEach { (row, page) ->
                compose.click(row)
                assertEquals("com.jallano.module.account.ui.$page", pages.started())
            }
        }
    }

    @Test
    fun phoneIsVerifiedBySmsThenChanged() {
        pages.open("account/verification").use { page ->
            compose.shown(hasText("A code will be sent to $PHONE")).assertExists()
            val code = getCode()
            // A surely wrong code derived from the real one: add 1 modulo 1,000,000 and pad to six
            // digits, so 123456 becomes 123457 and 999999 becomes 000000.
            compose.type("SMS code", ((code.toInt() + 1) % 1_000_000).toString().padStart(6, '0'))
            compose.click("继续")
            awaitToast("Wrong SMS code")
            // Replaces the wrong code in the only text field instead of appending to it.
            compose.shown(hasSetTextAction()).performTextReplacement(code)
            pause()
            compose.click("继续")
            await { pages.finished(page) }
        }
        pages.next().use { page ->
            compose.type("请输入手机号码", "13900000009")
            compose.type("SMS code", getCode())
            compose.click("立即绑定")
            await { pages.finished(page) }
        }
        // The local user copy is checked first. The logins then prove the server moved the account
        // to the new number and away from the old one.
        assertEquals("13900000009", AccountUtil.user.mobile)
        assertTrue(pages.canLogIn("13900000009", "secret1"))
        assertFalse(pages.canLogIn(PHONE, "secret1"))
    }

    @Test
    fun codeIsAskedAgainAfterAFailedRequest() {
        val asked = AtomicInteger()
        // The first send throws StubError, whose message the test expects as a toast. Later sends
        // return null.
        stand.server.route("POST", "sms/send") { if (asked.incrementAndGet() == 1) throw StubError(0, "Try again later") else null }
        pages.open("account/verification").use {
            compose.click("Get code")
            awaitToast("Try again later")
            pause()
            compose.click("Get code")
            // The countdown appears after the second request, so the failed first one did not
            // start it.
            compose.shown(hasText("59s")).assertExists()
        }
    }

    @Test
    fun passwordIsChangedWithAnSmsCode() {
        pages.open("account/modifyUserPassword").use { page ->
            compose.type("SMS code", getCode())
            compose.type("New password (at least 6 digits)", "12345")
            // Five characters are below the six-character minimum, so Confirm stays disabled. The
            // next line appends the sixth digit to the second text field; index 0 is the SMS code.
            compose.onNode(hasText("Confirm") and hasClickAction()).assertIsNotEnabled()
            compose.onAllNodes(hasSetTextAction())[1].performTextInput("6")
            compose.click("Confirm")
            await { pages.finished(page) }
        }
        assertTrue(pages.canLogIn(PHONE, "123456"))
        assertFalse(pages.canLogIn(PHONE, "secret1"))
    }

    /** A login from another phone, whose app names its device in the User-Agent. */
    private fun logInElsewhere(device: String) {
        // Posts the login form straight to the server over HTTP, outside the app, so the account
        // gains a second device whose agent is `device`.
        val http = URL(stand.server.baseUrl + "user/login").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("User-Agent", device)
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        http.outputStream.use { it.write("username=$PHONE&password=secret1".toByteArray()) }
        // Checks that the login was accepted before the device list is counted.
        assertEquals(200, http.responseCode)
    }

    @Test
    fun devicesAreListedTheMainOneSetAndAnotherRemoved() {
        // single() fails unless the login in logIn left exactly one device.
        val self = user.devices.single()
        logInElsewhere("iPhone 15")
        pages.open("account/deviceManage").use {
            compose.shown(hasText("Logged-in devices (2)")).assertExists()
            compose.shown(hasText("Not set") and hasClickAction()).assertExists()
            // Only the main device may remove the others, and none is set yet.
            compose.click("iPhone 15")
            pages.next().use {
                // Waits for the detail page to load, so the missing button is not just a page
                // still loading.
                await { compose.onAllNodesWithText("iOS").fetchSemanticsNodes().isNotEmpty() }
                compose.onNodeWithText("Remove device").assertDoesNotExist()
            }
            compose.click("Main device")
            pages.next().use {
                compose.shown(hasText("No main device yet")).assertExists()
                compose.click("Make this the main device")
                compose.click("OK")
                compose.type("SMS code", getCode())
                compose.click("Confirm")
                // The list is fetched again and shows this device as the main one.
                await { compose.onAllNodes(hasText("Main device") and hasText(self.agent)).fetchSemanticsNodes().isNotEmpty() }
            }
            // The server records the choice as well as the list showing it.
            assertEquals(self.id, user.mainDeviceId)
            compose.click("iPhone 15")
            pages.next().use { page ->
                // The remove button shows once the page knows this device is the main one.
                await { compose.onAllNodes(hasText("Remove device") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
                compose.click("Remove device")
                compose.click("Remove")
                await { pages.finished(page) }
            }
            // Only this device remains on the server. The list then waits for its own refetch to
            // show the new count.
            assertEquals(listOf(self), user.devices)
            await { compose.onAllNodesWithText("Logged-in devices (1)").fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /** Opens the two-step entry of the security page, which is closed before the page it opens. */
    private fun twoStepEntry() = pages.open("account/securitySetting").use { compose.click("Two-step verification") }

    @Test
    fun twoStepCheckIsSetValidatedAndTurnedOff() {
        twoStepEntry()
        pages.next().use { compose.click("Turn on") }
        pages.next().use {
            compose.type("Please enter", "abc12")
            // "abc12" has only five characters, so Next is disabled until the appended "3" makes
            // "abc123".
            compose.onNode(hasText("Next") and hasClickAction()).assertIsNotEnabled()
            compose.shown(hasSetTextAction()).performTextInput("3")
            compose.click("Next")
        }
        pages.next().use {
            compose.type("Please enter", "abc124")
            compose.click("Next")
            // The confirmation "abc124" differs from "abc123", so the page refuses it. After the
            // pause the matching one is typed.
            awaitToast("The passwords are not the same")
            pause()
            compose.type("Please enter", "abc123")
            compose.click("Next")
        }
        pages.next().use { page ->
            compose.type("Please enter", "pet name")
            compose.click("Next")
            // The page closes on the answer, once it has opened the success page.
            await { pages.finished(page) }
        }
        // The password is read from the server after the tips page has closed.
        assertEquals("abc123", user.twoStepPassword)
        pages.next().use {
            compose.click("OK")
            assertEquals("com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckManageActivity", pages.started())
        }
        assertEquals("pet name", user.twoStepTips)
        // A login now asks for the two-step password.
        assertFalse(pages.canLogIn(PHONE, "secret1"))

        // Once on, the entry asks for the password, with its hint, before the manage page.
        twoStepEntry()
        pages.next().use { page ->
            compose.type("pet name", "abc999")
            compose.click("Confirm")
            awaitToast("Wrong two-step verification password")
            pause()
            compose.shown(hasSetTextAction()).performTextReplacement("abc123")
            compose.click("Confirm")
            await { pages.finished(page) }
        }
        pages.next().use {
            compose.click("Turn off two-step verification")
            compose.click("Turn off")
            // Turning off is asynchronous, so wait for the server to clear the password.
            await { user.twoStepPassword == null }
        }
        assertTrue(pages.canLogIn(PHONE, "secret1"))
    }
}
