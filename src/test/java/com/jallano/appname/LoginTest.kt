/*
 * Drives the Compose login, registration, two-step and password-reset screens against the server
 * that Stand starts, and checks the stored account, the IM login and the next screen. Each test
 * begins on the screen that the "login/login" route records. openNext then swaps the open scenario
 * for whatever the app started last, so a flow that spans screens is followed one activity at a
 * time. Server state, such as accounts, passwords and the last SMS code sent, is read back through
 * stand.server.accounts. await keeps the main looper running until asynchronous answers and toasts
 * appear.
 */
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
import com.tencent.qcloud.tuicore.TUILogin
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
        /**
         * The one number every test registers and logs in with. assertLoggedIn compares the stored
         * mobile against it.
         */
        private const val PHONE = "13800000001"
        private const val HOME = "com.jallano.appname.main.MainActivity"
    }

    private val stand = Stand()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * These are getters, not fields: Stand.before creates the server only after this object is
     * built, and AccountService is looked up after LibInitUtil.init.
     */
    private val accounts get() = stand.server.accounts
    private val account get() = TheRouter.get(AccountService::class.java)!!
    /**
     * The screen currently open. It stays null only until the first openNext.
     */
    private var screen: ActivityScenario<Activity>? = null

    @Before
    fun start() {
        LibInitUtil.init(app)
        // The buttons ignore clicks in the first second of uptime (debounceClick).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The route only records a start intent; openNext launches it.
        TheRouter.build("login/login").navigation()
        openNext()
    }

    @After
    fun close() {
        // Closes whatever screen the test ended on.
        screen?.close()
    }

    /** Closes the current screen and starts the one the app navigated to last. */
    private fun openNext() {
        // Closing the old scenario first keeps only one alive. nextStartedActivity consumes the
        // intent, so each call needs a fresh navigation.
        screen?.close()
        screen = ActivityScenario.launch(shadowOf(app).nextStartedActivity)
    }

    private fun finished(): Boolean {
        var finishing = false
        // onActivity runs on the main thread with the live activity, so the flag is copied out
        // through a captured var.
        screen!!.onActivity { finishing = it.isFinishing }
        return finishing
    }

    /**
     * Compares with the latest toast only, so a matching toast passes as long as no other toast
     * followed it.
     */
    private fun awaitToast(text: String) = await { ShadowToast.getTextOfLatestToast() == text }

    private fun awaitNavigation(): String {
        // Peeks without consuming, so a following openNext can still launch the same intent.
        await { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).peekNextStartedActivity().component!!.className
    }

    /**
     * With agree false the agreement row stays unticked, which reaches the consent check instead
     * of the server.
     */
    private fun logIn(password: String, agree: Boolean = true) {
        compose.type("Please enter your phone number", PHONE)
        compose.type("Please enter your password", password)
        if (agree) compose.click("I have read and agree to the")
        compose.click("Log in")
    }

    /**
     * The user is stored with the session the server issued, is logged in to IM, and the home
     * screen is opened.
     */
    private fun assertLoggedIn() {
        assertEquals(HOME, awaitNavigation())
        assertEquals(PHONE, account.getUser()!!.mobile)
        // The stored token must map back to this phone's server account, so the session came from
        // this login.
        assertEquals(accounts.user(PHONE), accounts.userByToken(account.getUser()!!.token))
        assertEquals(account.getUser()!!.userId, TUILogin.getLoginUser())
        // The login screen finishes after the navigation, and await polls because the finish can
        // lag behind it.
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
        // A password that differs from the stored one. The app shows the server's error text as a
        // toast.
        logIn("secret2")

        awaitToast("Wrong phone number or password")
        assertFalse(account.isLogin())
        // No intent was recorded, so no screen was opened.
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
        compose.click("Create an account")
        // The account link has recorded the registration screen; this launches it.
        openNext()
        compose.type("Enter your phone number", PHONE)
        compose.click("Get code")
        await { accounts.lastSmsCode(PHONE) != null }
        // Once the server holds a code, the button's countdown label must be showing.
        compose.shown(hasText("59s")).assertExists()
        compose.type("Enter the SMS code", accounts.lastSmsCode(PHONE)!!)
        compose.type("Set a password", "secret1")
        compose.type("Confirm the password", "secret1")
        compose.click("I have read and agree to the")
        compose.click("Register")

        assertLoggedIn()
        // The server kept the password from the form.
        assertEquals("secret1", accounts.user(PHONE)!!.password)
    }

    @Test
    fun registerChecksPhoneAndSmsCode() {
        compose.click("Create an account")
        openNext()
        compose.click("Get code")
        // With the phone field empty, the request is refused before any code is sent, and only a
        // toast appears.
        awaitToast("Enter your phone number")

        compose.type("Enter your phone number", PHONE)
        // Advances the looper clock two seconds before the second click, as start does before the
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        compose.click("Get code")
        await { accounts.lastSmsCode(PHONE) != null }
        // A six-digit code that always differs from the real one. For 123456 it gives 123457;
        // 999999 wraps to 0 and is padded to 000000.
        val wrong = ((accounts.lastSmsCode(PHONE)!!.toInt() + 1) % 1_000_000).toString().padStart(6, '0')
        compose.type("Enter the SMS code", wrong)
        compose.type("Set a password", "secret1")
        compose.type("Confirm the password", "secret1")
        compose.click("I have read and agree to the")
        compose.click("Register")

        awaitToast("Wrong SMS code")
        // The refused registration created no account.
        assertNull(accounts.user(PHONE))
        assertFalse(account.isLogin())
    }

    @Test
    fun twoStepLoginAsksForSecondPassword() {
        // The two-step password stops login after the first step. The tips text then becomes the
        // hint that type finds the second field by.
        accounts.addUser(PHONE, "secret1", twoStepPassword = "second2", twoStepTips = "the usual")
        logIn("secret1")

        assertEquals("com.jallano.module.login.ui.twoStep.TwoStepCheckLoginActivity", awaitNavigation())
        // The next screen receives the phone number as the phoneNumber extra. Peeking leaves the
        // intent for openNext.
        assertEquals(PHONE, shadowOf(app).peekNextStartedActivity().getStringExtra("phoneNumber"))
        openNext()
        // The tips come from Device/getTwostepTips for the injected phone number.
        compose.type("the usual", "second2")
        compose.click("Confirm")

        assertLoggedIn()
    }

    @Test
    fun forgottenPasswordIsReset() {
        // The old password, which the reset must replace.
        accounts.addUser(PHONE, "111111")
        compose.click("Forgot password")
        openNext()
        compose.type("Phone number", PHONE)
        compose.click("Get code")
        await { accounts.lastSmsCode(PHONE) != null }
        compose.type("SMS code", accounts.lastSmsCode(PHONE)!!)
        compose.type("New password", "222222")
        compose.type("Confirm the new password", "333333")
        compose.click("Confirm")
        // Mismatched confirmation (222222 against 333333) is rejected with a toast, and the server
        // is left unchanged.
        awaitToast("The two passwords are not the same")

        // The confirm field, the fourth one.
        compose.onAllNodes(hasSetTextAction())[3].performTextReplacement("222222")
        // Moves the clock on before Confirm is clicked a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        compose.click("Confirm")

        awaitToast("Password reset")
        // The server now holds the new password.
        assertEquals("222222", accounts.user(PHONE)!!.password)
        // The reset screen closes itself after a successful reset.
        await { finished() }
    }
}
