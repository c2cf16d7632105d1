package com.jallano.appname

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jallano.api.service.AccountService
import com.jallano.lib.common.utils.LibInitUtil
import com.therouter.TheRouter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Log in, register, two-step login and the forgotten password, from the login screen that the
 * start opens when no user is stored; each next screen is started from the intent the app's own
 * navigation asked for.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: the agreement row sits at its bottom
class LoginTest {
    companion object {
        private const val PHONE = "13800000001"
        private const val HOME = "com.jallano.appname.main.MainActivity"
    }

    private val stand = Stand()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val accounts get() = stand.server.accounts
    private val account get() = TheRouter.get(AccountService::class.java)!!
    private var screen: ActivityScenario<Activity>? = null

    @Before
    fun start() {
        LibInitUtil.init(app)
        // The buttons ignore clicks in the first second of uptime (debounceClick).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        TheRouter.build("login/login").navigation()
        openNext()
    }

    @After
    fun close() {
        screen?.close()
    }

    /** Closes the current screen and starts the one the app navigated to last. */
    private fun openNext() {
        screen?.close()
        screen = ActivityScenario.launch(shadowOf(app).nextStartedActivity)
    }

    private fun type(hint: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(hint)).performTextInput(text)

    private fun click(text: String) = compose.onNode(hasText(text) and hasClickAction()).performClick()

    /**
     * Runs the main looper until [condition] holds: the answers of the stand-in server arrive on
     * other threads and are handed to the main looper.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun finished(): Boolean {
        var finishing = false
        screen!!.onActivity { finishing = it.isFinishing }
        return finishing
    }

    private fun awaitToast(text: String) = await { ShadowToast.getTextOfLatestToast() == text }

    private fun awaitNavigation(): String {
        await { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).peekNextStartedActivity().component!!.className
    }

    private fun logIn(password: String, agree: Boolean = true) {
        type("Please enter your phone number", PHONE)
        type("Please enter your password", password)
        if (agree) click("I have read and agree to the")
        click("Log in")
    }

    /** The user is stored with the session the server issued, and the home screen is opened. */
    private fun assertLoggedIn() {
        assertEquals(HOME, awaitNavigation())
        assertEquals(PHONE, account.getUser()!!.mobile)
        assertEquals(accounts.user(PHONE), accounts.userByToken(account.getUser()!!.token))
        await { finished() }
    }

    @Test
    fun logInStoresUserAndConfigAndOpensHome() {
        accounts.addUser(PHONE, "secret1")
        logIn("secret1")

        assertLoggedIn()
        // user/userconfig answered for the token the app sent.
        await { account.getUserConfig().friendVerification }
    }

    @Test
    fun wrongPasswordShowsServerMessage() {
        accounts.addUser(PHONE, "secret1")
        logIn("secret2")

        awaitToast("Wrong phone number or password")
        assertFalse(account.isLogin())
        assertNull(shadowOf(app).peekNextStartedActivity())
    }

    @Test
    fun loginNeedsAgreement() {
        accounts.addUser(PHONE, "secret1")
        logIn("secret1", agree = false)

        awaitToast("Please read and agree to the Privacy Policy and User Agreement first")
        assertFalse(account.isLogin())
    }

    @Test
    fun registerWithSmsCodeLogsIn() {
        click("Create an account")
        openNext()
        type("Enter your phone number", PHONE)
        click("Get code")
        await { accounts.lastSmsCode(PHONE) != null }
        compose.onNode(hasText("59s")).assertExists()
        type("Enter the SMS code", accounts.lastSmsCode(PHONE)!!)
        type("Set a password", "secret1")
        type("Confirm the password", "secret1")
        click("I have read and agree to the")
        click("Register")

        assertLoggedIn()
        assertEquals("secret1", accounts.user(PHONE)!!.password)
    }

    @Test
    fun registerChecksPhoneAndSmsCode() {
        click("Create an account")
        openNext()
        click("Get code")
        awaitToast("Enter your phone number")

        type("Enter your phone number", PHONE)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        click("Get code")
        await { accounts.lastSmsCode(PHONE) != null }
        val wrong = ((accounts.lastSmsCode(PHONE)!!.toInt() + 1) % 1_000_000).toString().padStart(6, '0')
        type("Enter the SMS code", wrong)
        type("Set a password", "secret1")
        type("Confirm the password", "secret1")
        click("I have read and agree to the")
        click("Register")

        awaitToast("Wrong SMS code")
        assertNull(accounts.user(PHONE))
        assertFalse(account.isLogin())
    }

    @Test
    fun twoStepLoginAsksForSecondPassword() {
        accounts.addUser(PHONE, "secret1", twoStepPassword = "second2", twoStepTips = "the usual")
        logIn("secret1")

        assertEquals("com.jallano.module.login.ui.twoStep.TwoStepCheckLoginActivity", awaitNavigation())
        assertEquals(PHONE, shadowOf(app).peekNextStartedActivity().getStringExtra("phoneNumber"))
        openNext()
        // The tips come from Device/getTwostepTips for the injected phone number.
        type("the usual", "second2")
        click("Confirm")

        assertLoggedIn()
    }

    @Test
    fun forgottenPasswordIsReset() {
        accounts.addUser(PHONE, "111111")
        click("Forgot password")
        openNext()
        type("Phone number", PHONE)
        click("Get code")
        await { accounts.lastSmsCode(PHONE) != null }
        type("SMS code", accounts.lastSmsCode(PHONE)!!)
        type("New password", "222222")
        type("Confirm the new password", "333333")
        click("Confirm")
        awaitToast("The two passwords are not the same")

        // The confirm field, the fourth one.
        compose.onAllNodes(hasSetTextAction())[3].performTextReplacement("222222")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        click("Confirm")

        awaitToast("Password reset")
        assertEquals("222222", accounts.user(PHONE)!!.password)
        await { finished() }
    }
}
