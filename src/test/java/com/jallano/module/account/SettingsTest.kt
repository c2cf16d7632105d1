/*
 * Drives the settings pages, logged in, with AccountPages created before each test and closed
 * after it. Results are checked in three places: the pages started, the user's config and fields
 * on stand.server, and the cached user and config in AccountUtil. The tests cover the settings
 * rows and logout, and the switches of four pages and how they read back after a new login. They
 * also cover about and feedback with a picture, teen mode's password flow and cancelling the
 * account.
 */
package com.jallano.module.account

import android.os.Looper
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.jallano.api.model.UserConfigInfo
import com.jallano.api.service.AccountService
import com.jallano.appname.Gallery
import com.jallano.appname.Stand
import com.jallano.appname.await
import com.jallano.appname.click
import com.jallano.appname.shown
import com.jallano.appname.type
import com.jallano.module.contact.ui.friend.black.BlackListActivity
import com.jallano.module.account.utils.AccountUtil
import com.tencent.qcloud.tuicore.TUILogin
import com.therouter.TheRouter
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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

/** The settings and the pages it opens (teen mode, cancelling the account), about and feedback. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    private val stand = Stand()
    private val compose = createEmptyComposeRule()

    /**
     * stand is the outer rule, so it is set up before and torn down after the compose rule.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    private lateinit var pages: AccountPages

    /**
     * The server-side config map for the logged-in phone, re-read on every access so awaits see
     * the saves.
     */
    private val config get() = stand.server.accounts.user("13800000001")!!.config

    @Before
    fun logIn() {
        stand.logIn()
        pages = AccountPages()
    }

    @After
    fun close() = pages.close()

    @Test
    fun settingsOpenEachPageAndLogoutReturnsToLogin() {
        // Home stays open beneath the settings, so the test can see logout close it.
        pages.open("home/main").use { home ->
            pages.open("account/setting").use {
                mapOf(
                    "Notifications" to "notification.NotificationSettingActivity", "Privacy" to "privacy.PrivacySettingActivity",
                    "General" to "common.CommonSettingActivity", "Teen mode" to "teen.TeenModeHomeActivity",
                    "Cancel account" to "cancel.CancelAccountActivity", "Account security" to "security.SecuritySettingActivity",
                ).forEach { (row, page) ->
                    compose.click(row)
                    // Each row's page is a class under ui.setting; started() consumes it, so the
                    // next row starts from an empty queue.
                    assertEquals("com.jallano.module.account.ui.setting.$page", pages.started())
                }

                compose.click("Log out")
                assertEquals("com.jallano.module.login.ui.login.LoginActivity", pages.started())
                // Logout also finishes the home screen.
                await { pages.finished(home) }
                assertFalse(TheRouter.get(AccountService::class.java)!!.isLogin())
                assertEquals("", AccountUtil.user.token)
                // The IM logs out after the logout event's listeners.
                await { !TUILogin.isUserLogined() }
            }
        }
    }

    @Test
    fun switchesAreSavedAndReadBackAtTheNextLogin() {
        pages.open("account/commonSetting").use {
            // The first untitled clickable is the page's switch; turning it off stores 0 under
            // "typing".
            compose.untitled().performClick()
            await { config["typing"] == 0 }
        }
        pages.open("account/notificationSetting").use {
            compose.untitled().performClick()
            await { config["receiveMsgNotification"] == 0 }
        }
        pages.open("account/privacySetting").use {
            // Index 0 is the first of the privacy page's switches, which controls friend
            // verification.
            compose.untitled(0).performClick()
            await { config["friendVerification"] == 0 }
            compose.click("Block list")
            // Block list opens the contact module's page.
            assertEquals(BlackListActivity::class.java.name, pages.started())
            // Ways to add me starts a page, which is launched only after this one closes.
            compose.click("Ways to add me")
        }
        // The privacy page is closed first: its switches would count among the untitled ones.
        pages.next().use {
            // Phone number, ID, then search, QR code, name card and group chat: all but the last
            // (each saved before the next is tapped: the page shows its loading meanwhile).
            listOf<(UserConfigInfo) -> Boolean>(
                { it.enableSearchByPhone }, { it.enableSearchById }, { it.enableAddBySearch }, { it.enableAddByQrcode },
                { it.enableAddByNameCard },
            ).forEachIndexed { i, flag ->
                compose.untitled(i).performClick()
                // Polls the cached config from AccountUtil, not the server, until the flag reads
                // false.
                await { !flag(AccountUtil.getUserConfig()) }
                compose.waitForIdle()
            }
        }
        // Switches left untouched keep the value 1, e.g. groupVerification and addGroupchat.
        assertEquals(
            mapOf("typing" to 0, "receiveMsgNotification" to 0, "friendVerification" to 0, "groupVerification" to 1, "addGroupchat" to 1),
            config.filterKeys { it in listOf("typing", "receiveMsgNotification", "friendVerification", "groupVerification", "addGroupchat") },
        )
        // The five add-me switches tapped above are all 0 under their server keys.
        assertTrue(listOf("searchMobile", "searchYlid", "addSearch", "addCode", "addCard").all { config[it] == 0 })

        // Clears the cached config, so the next login must read it back from the server.
        AccountUtil.clearUserConfig()
        stand.logIn()
        val read = AccountUtil.getUserConfig()
        // Switches turned off read back false, and the two left on read back true.
        assertFalse(read.enableShowTyping || read.receiveMsgNotification || read.friendVerification || read.enableAddByNameCard)
        assertTrue(read.groupVerification && read.enableAddByGroup)
    }

    @Test
    fun aboutShowsTheVersionAndFeedbackIsSentWithItsPicture() {
        val picture = Gallery.picture("DCIM/bug.png")
        Gallery.insert(picture)
        pages.open("account/about").use {
            compose.shown(hasText("1.0.0") and hasClickAction()).assertExists()
            compose.click("Feedback")
            // Launches the feedback page that the row started, while about stays open.
            pages.next().use { feedback ->
                compose.type("Tell us what went wrong or what you would like", "The chat list is slow")
                pages.pickPicture(compose)
                compose.click("Submit")
                await { pages.finished(feedback) }
            }
        }
        // single() requires exactly one stored feedback.
        val sent = stand.server.accounts.feedbacks.single()
        assertEquals("The chat list is slow", sent.content)
        assertArrayEquals(picture.readBytes(), stand.server.uploads.files[sent.images.single()]!!.bytes)
    }

    @Test
    fun feedbackWithoutContentCannotBeSent() {
        pages.open("account/feedback").use {
            // The counter shows 0 of the 500-character limit, and Submit is disabled while the
            // content is empty.
            compose.shown(hasText("0/500")).assertExists()
            compose.onNode(hasText("Submit") and hasClickAction()).assertIsNotEnabled()
        }
    }

    /** Taps [action] on the teen mode page, closed before the page it opens: their buttons share names. */
    private fun teenHome(action: String, state: String) {
        // Opens a new teen mode home page and closes it before returning. The page the action
        // started stays queued for pages.next or pages.submit.
        pages.open("account/teenModeHome").use {
            // [state] checks the mode shown before the tap.
            compose.shown(hasText(state)).assertExists()
            compose.click(action)
        }
    }

    @Test
    fun teenModeIsTurnedOnItsPinChangedAndTurnedOffWithIt() {
        val user = stand.server.accounts.user("13800000001")!!
        teenHome("Turn on teen mode", "Teen mode is off")
        pages.next().use { page ->
            val pin = compose.onNode(hasSetTextAction())
            // Three digits leave Done disabled.
            pin.performTextReplacement("123")
            compose.onNode(hasText("Done") and hasClickAction()).assertIsNotEnabled()
            // A fifth digit is dropped.
            pin.performTextReplacement("12345")
            // Tapped after the five-digit entry has been cut to four digits.
            compose.click("Done")
            await { pages.finished(page) }
        }
        // Only the first four digits are saved: "12345" becomes "1234".
        assertEquals("1234", user.teenPassword)

        teenHome("Change password", "Teen mode is on")
        // Changing the PIN takes two pages: the old PIN then Next, and the new PIN then Done. Each
        // goes through submit, which waits for its page to finish.
        pages.submit(compose, "1234", "Next")
        pages.submit(compose, "5678", "Done")
        assertEquals("5678", user.teenPassword)

        teenHome("Turn off teen mode", "Teen mode is on")
        pages.next().use { page ->
            compose.type("4-digit password", "1234")
            compose.click("Turn off teen mode")
            await { ShadowToast.getTextOfLatestToast() == "Wrong password" }
            // Idles two seconds before the retry, as AccountPages does, so the next tap registers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            compose.shown(hasSetTextAction()).performTextReplacement("5678")
            compose.click("Turn off teen mode")
            await { pages.finished(page) }
        }
        assertEquals("", user.teenPassword)
        // Turning the mode off also clears the cached user's teenModeOn flag.
        assertFalse(AccountUtil.user.teenModeOn)
    }

    @Test
    fun cancelledAccountIsLoggedOutAndCannotLogInAgain() {
        pages.open("home/main").use {
            pages.open("account/cancelAccount").use {
                // Matched by the label's "Cancel my account (" prefix; the button starts disabled.
                val confirm = compose.onNode(hasText("Cancel my account (", substring = true) and hasClickAction())
                confirm.assertIsNotEnabled()
                // Ten seconds on the main looper let the label's countdown run out before the tap.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
                compose.click("Cancel my account")
                // Without the agreement ticked, the tap only shows a toast and the account
                // remains.
                await { ShadowToast.getTextOfLatestToast() == "Please tick the agreement first" }
                assertNotNull(stand.server.accounts.user("13800000001"))

                compose.click("I have read and agree to cancel my account")
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
                compose.click("Cancel my account")
                // A confirmation dialog follows, and its button reads Cancel account.
                compose.click("Cancel account")
                // The server removes the user.
                await { stand.server.accounts.user("13800000001") == null }
            }
            // The page started next shows an OK prompt, which leads to the login screen.
            pages.next().use {
                compose.click("OK")
                assertEquals("com.jallano.module.login.ui.login.LoginActivity", pages.started())
            }
        }
        assertFalse(TheRouter.get(AccountService::class.java)!!.isLogin())
        // The old credentials no longer log in.
        assertFalse(pages.canLogIn("13800000001", "secret1"))
    }
}
