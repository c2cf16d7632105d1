/*
 * Covers the mine tab and the pages it opens. AccountPages handles routing, reading the started
 * pages and picking pictures, and the saved state is read from stand.server. Every test logs in
 * before creating AccountPages, and close() resets the router's navigation callback after each
 * test. Profile edits are checked on the server's user for phone 13800000001, and where cached, on
 * AccountUtil.user as well. The QR test decodes the code from a screenshot, then feeds that
 * screenshot to the scanner's album.
 */
package com.jallano.module.account

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jallano.appname.Gallery
import com.jallano.appname.Stand
import com.jallano.appname.await
import com.jallano.appname.click
import com.jallano.appname.shown
import com.jallano.module.account.utils.AccountUtil
import com.jallano.module.contact.ui.friend.friendCard.UserCardFriendActivity
import com.therouter.TheRouter
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import unnamed.decodeBarcode

/** The mine tab, the profile editing it opens, and my QR code. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class MineTest {
    private val stand = Stand()
    private val compose = createEmptyComposeRule()

    /**
     * stand is the outer rule, so it is set up before and torn down after the compose rule.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var pages: AccountPages

    /**
     * Restores a default navigation callback, so the lost-route recorder does not carry into the
     * next test.
     */
    @After
    fun close() = pages.close()

    /** Logs in and opens the home screen's mine tab. */
    private fun mineTab(): ActivityScenario<Activity> {
        // AccountPages is created after login; its init registers the lost-route callback and
        // idles the looper two seconds so debounced clicks register.
        stand.logIn()
        pages = AccountPages()
        // Opens the home screen and switches to its Me tab; the caller closes the returned
        // scenario.
        return pages.open("home/main").also { compose.click("Me") }
    }

    /**
     * The logged-in account on the server, looked up by phone and re-read on each call, so it
     * reflects saved edits.
     */
    private fun serverUser() = stand.server.accounts.user("13800000001")!!

    @Test
    fun mineTabRowsOpenTheirPages() {
        mineTab().use {
            // The header's edit button, the one control of the tab without a label.
            compose.untitled().performClick()
            // started() consumes each started intent, so every row is checked only against the
            // page that row started.
            assertEquals("com.jallano.module.account.ui.modify.ModifyUserInfoActivity", pages.started())
            compose.click("Settings")
            assertEquals("com.jallano.module.account.ui.setting.SettingActivity", pages.started())
            compose.click("About")
            assertEquals("com.jallano.module.account.ui.about.AboutActivity", pages.started())
            compose.click("Notices")
            // Notices opens as a web page rather than as an activity of its own.
            assertEquals("com.jallano.lib.common.web.BaseWebView", pages.started())
            compose.click("VIP centre")
            assertEquals("com.jallano.module.account.ui.vip.VipCenterActivity", pages.started())
            compose.click("Favourites")
            assertEquals("com.jallano.module.account.ui.collect.CollectActivity", pages.started())
        }
    }

    @Test
    fun editProfileSavesNicknameBioGenderBirthdayAndAvatar() {
        // The picture goes into the gallery before the picker opens, so it is offered as the first
        // picture.
        val picture = Gallery.picture("DCIM/me.png")
        Gallery.insert(picture)
        mineTab().use {
            compose.untitled().performClick()
            // Launches the edit page that the header button started; it stays open while each
            // sub-page opens and closes.
            pages.next().use {
                compose.click("Nickname")
                // submit launches the nickname page, fills it, taps Save and waits for the page to
                // finish, so the server value is already saved when it returns.
                pages.submit(compose, "Alice", "Save")
                assertEquals("Alice", serverUser().nickname)
                compose.click("Bio")
                pages.submit(compose, "Hello", "Save")
                assertEquals("Hello", serverUser().bio)

                compose.click("Gender")
                compose.click("Male")
                // The gender save completes asynchronously, so the server is polled.
                await { serverUser().gender == 1 }

                compose.click("Birthday")
                compose.click("Confirm")
                // Confirming the date picker without changing it saves today's date in ISO form,
                // e.g. 2000-01-31.
                await { serverUser().birthday == LocalDate.now().toString() }

                compose.click("Avatar")
                pages.pickPicture(compose) { compose.click("Choose from album") }
                await { serverUser().avatar.isNotEmpty() }
                // The avatar field holds the upload key, and the uploaded bytes must equal the
                // picture's.
                assertArrayEquals(picture.readBytes(), stand.server.uploads.files[serverUser().avatar]!!.bytes)
                compose.shown(hasText("Male") and hasClickAction()).assertExists()
                // Lets the edit page settle before use closes it.
                compose.waitForIdle()
            }
            // Back on the mine tab, which the saved profile refreshed.
            compose.shown(hasText("Alice")).assertExists()
            // The cached user carries the new nickname as well as the screen.
            assertEquals("Alice", AccountUtil.user.nickname)
        }
    }

    @Test
    fun blankNicknameCannotBeSaved() {
        stand.logIn()
        pages = AccountPages()
        pages.open("account/modifyUserName").use {
            // A nickname of spaces only leaves Save disabled, so nothing is sent.
            compose.shown(hasSetTextAction()).performTextReplacement("   ")
            compose.onNode(hasText("Save") and hasClickAction()).assertIsNotEnabled()
        }
        // The server still has the nickname the stand created.
        assertEquals("User 0001", serverUser().nickname)
    }

    /** The page as drawn (by the hardware renderer: the QR card is recorded in a graphics layer). */
    private fun screenshot(page: ActivityScenario<Activity>): Bitmap {
        // Pending composition and drawing finish before the copy is requested.
        compose.waitForIdle()
        // Set before the request, so this PixelCopy runs in hardware mode.
        System.setProperty("robolectric.pixelCopyRenderMode", "hardware")
        var shot: Bitmap? = null
        page.onActivity {
            // A full-size ARGB_8888 bitmap matching the decor view.
            val bitmap = Bitmap.createBitmap(it.window.decorView.width, it.window.decorView.height, Bitmap.Config.ARGB_8888)
            // The callback runs on the main looper and sets shot only on SUCCESS; the await below
            // polls for it.
            PixelCopy.request(it.window, bitmap, { result -> if (result == PixelCopy.SUCCESS) shot = bitmap }, Handler(Looper.getMainLooper()))
        }
        await { shot != null }
        return shot!!
    }

    @Test
    fun qrCodeShowsTheStoredCodeResetChangesItAndScanningFindsTheUser() {
        val user = stand.logIn()
        pages = AccountPages()
        // The screenshot taken after the reset is kept for the scanner part.
        val picture = pages.open("account/qrcode").use { page ->
            assertEquals(user.qrcode, decodeBarcode(screenshot(page)))
            compose.click("Reset")
            // Reset changes the code on the server first; the cached user then catches up to it.
            await { serverUser().qrcode != user.qrcode }
            await { AccountUtil.user.qrcode == serverUser().qrcode }
            screenshot(page).also { assertEquals(serverUser().qrcode, decodeBarcode(it)) }
        }
        assertNotEquals(user.qrcode, serverUser().qrcode)

        // The scanner's album finds the user by the new code.
        Gallery.insert(Gallery.save("DCIM/qr.png", picture))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        pages.open("common/qrcodeScan").use {
            // The album button is matched by its label exactly as shown.
            pages.pickPicture(compose) { compose.shown(hasText("相册")).performClick() }
            await { shadowOf(app).peekNextStartedActivity() != null }
            val card = shadowOf(app).nextStartedActivity
            // A code that belongs to a user opens that user's card with their userId.
            assertEquals(UserCardFriendActivity::class.java.name, card.component?.className)
            assertEquals(user.userId, card.getStringExtra("userId"))
        }
    }
}
