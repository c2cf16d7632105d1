/*
 * Tests the QR scanner by handing generated code bitmaps to its analyzer as camera frames, or by
 * placing them in the gallery and picking them through the album. openScanner logs in, installs a
 * navigation callback that records lost navigations in asked, grants the camera unless refused,
 * and launches the scanner through the router. Each lookup's outcome is read from the activity
 * Robolectric recorded as started, via awaitStarted, or from the toast. forgetNavigations resets
 * the global callback after each test.
 */
package com.jallano.lib.common

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.view.PreviewView
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jallano.appname.Gallery
import com.jallano.appname.Stand
import com.jallano.appname.await
import com.jallano.appname.shown
import com.jallano.lib.common.ui.generateQRCode
import com.jallano.lib.common.ui.scan.QrCodeScannerActivity
import com.jallano.module.account.ui.webLogin.WebLoginActivity
import com.jallano.stub.server.QrRoutes
import com.jallano.module.contact.ui.friend.friendCard.UserCardFriendActivity
import com.jallano.module.contact.ui.group.card.GroupCardActivity
import com.luck.picture.lib.R as PictureR
import com.therouter.TheRouter
import com.therouter.router.Navigator
import com.therouter.router.defaultNavigationCallback
import com.therouter.router.interceptor.NavigationCallback
import java.nio.ByteBuffer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * The QR scanner: codes seen by the camera or picked from the gallery are looked up (Qrcode/scan)
 * and open the page of their kind: the friend card and the group card start; web login, which has
 * no route yet, is checked by the navigation the app asks for.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrTest {
    private val stand = Stand()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** The pages asked for that have no route yet. */
    private val asked = ArrayList<Navigator>()

    @After
    fun forgetNavigations() = defaultNavigationCallback(NavigationCallback())

    /**
     * A 300 by 300 code bitmap of the given text.
     */
    private fun code(text: String): Bitmap = generateQRCode(text, 300, 300, 5)!!

    /** Opens the scanner as the home screen's "+" menu does, with the camera allowed or refused. */
    private fun openScanner(camera: Boolean = true): ActivityScenario<QrCodeScannerActivity> {
        stand.logIn()
        // onLost is called for navigations the router cannot resolve.
        defaultNavigationCallback(object : NavigationCallback() {
            override fun onLost(navigator: Navigator, requestCode: Int) {
                asked += navigator
            }
        })
        if (camera) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        TheRouter.build("common/qrcodeScan").navigation()
        val scanner = ActivityScenario.launch<QrCodeScannerActivity>(shadowOf(app).nextStartedActivity)
        // The title's "Album" ignores taps in the first second of uptime (debounceClickable).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return scanner
    }

    /** A camera frame of [picture], as CameraX hands it to the analyzer: its luminance plane. */
    private fun ActivityScenario<QrCodeScannerActivity>.see(picture: Bitmap) = onActivity {
        val pixels = IntArray(picture.width * picture.height)
        picture.getPixels(pixels, 0, picture.width, 0, 0, picture.width, picture.height)
        // Only the green channel is kept as luminance; for black and white codes it equals the
        // brightness: white gives 255, stored as byte -1, and black gives 0.
        val luminance = ByteBuffer.wrap(ByteArray(pixels.size) { i -> Color.green(pixels[i]).toByte() })
        // Calls the scanner's analyzer directly, with no camera involved.
        it.mQRCodeAnalyzer.analyze(object : ImageProxy {
            private var crop = Rect(0, 0, picture.width, picture.height)
            override fun close() {}
            override fun getCropRect() = crop
            // A null rectangle keeps the current crop.
            override fun setCropRect(rect: Rect?) { crop = rect ?: crop }
            override fun getFormat() = 35 // YUV_420_888
            override fun getHeight() = picture.height
            override fun getWidth() = picture.width
            override fun getPlanes() = arrayOf<ImageProxy.PlaneProxy>(object : ImageProxy.PlaneProxy {
                // One byte per pixel with no padding, matching the width times height buffer built
                // above.
                override fun getRowStride() = picture.width
                override fun getPixelStride() = 1
                override fun getBuffer(): ByteBuffer = luminance
            })
            // Throws, so any read of the image info fails the test.
            override fun getImageInfo(): ImageInfo = throw UnsupportedOperationException()
            override fun getImage() = null
        })
    }

    /** The card the scanner started, with its extras. */
    private fun awaitStarted(page: Class<*>): Intent {
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept here while polling.
        await { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        return started!!.also { assertEquals(page.name, it.component?.className) }
    }

    private fun awaitAsked(path: String): Navigator {
        await { asked.isNotEmpty() }
        // Exactly one lost navigation must have been recorded, with the given path.
        return asked.single().also { assertEquals(path, it.simpleUrl) }
    }

    /** The title's "Album" (相册), then the first picture in the picker. */
    private fun pickFromAlbum() {
        compose.shown(hasText("相册")).performClick()
        Gallery.inPicker { picker ->
            await { picker.findViewById<View>(PictureR.id.btnCheck) != null }
            // Selects the first item, then confirms the selection.
            picker.findViewById<View>(PictureR.id.btnCheck)!!.performClick()
            picker.findViewById<View>(PictureR.id.ps_complete_select)!!.performClick()
        }
    }

    /**
     * Depth-first search of the view tree for any view of the given class.
     */
    private fun View.has(type: Class<*>): Boolean = type.isInstance(this) || (this is ViewGroup && (0 until childCount).any { getChildAt(it).has(type) })

    @Test
    fun cameraSeesAUsersCodeAndOpensTheFriendCard() {
        val friend = stand.server.accounts.addUser("13800000002", "secret2")
        openScanner().use { scanner ->
            // There is no camera here: the preview stays blank, without a crash.
            compose.waitForIdle()
            scanner.onActivity { assertTrue(it.window.decorView.has(PreviewView::class.java)) }
            scanner.see(code("qr:${friend.id}"))
            val card = awaitStarted(UserCardFriendActivity::class.java)
            assertEquals(friend.id, card.getStringExtra("userId"))
            // The card is opened with from set to 3 after a camera scan of a user code.
            assertEquals(3, card.getIntExtra("from", 0))
            // After opening the card the scanner ends: destroyed or finishing either counts.
            await { scanner.state.isAtLeast(androidx.lifecycle.Lifecycle.State.DESTROYED) || isFinishing(scanner) }
        }
    }

    private fun isFinishing(scanner: ActivityScenario<QrCodeScannerActivity>): Boolean {
        var finishing = false
        scanner.onActivity { finishing = it.isFinishing }
        return finishing
    }

    @Test
    fun albumPictureOfAGroupsCodeOpensTheGroupCard() {
        val owner = stand.server.accounts.addUser("13800000002", "secret2")
        val team = stand.server.groups.addGroup("Team", owner)
        val group = stand.server.qrcodes.issueGroupCode(team)
        // The group code is saved as a JPEG and registered in MediaStore for the album to list.
        Gallery.insert(Gallery.save("DCIM/group.jpg", code(group)))
        openScanner().use {
            pickFromAlbum()
            val card = awaitStarted(GroupCardActivity::class.java)
            assertEquals(team.id, card.getStringExtra("groupId"))
            // An album pick of a group code sets from to 2.
            assertEquals(2, card.getIntExtra("from", 0))
        }
    }

    @Test
    fun webLoginCodeOpensWebLogin() {
        val login = stand.server.qrcodes.issueWebLoginCode()
        openScanner().use { scanner ->
            scanner.see(code(login))
            await { shadowOf(app).peekNextStartedActivity() != null }
            val page = shadowOf(app).nextStartedActivity
            assertEquals(WebLoginActivity::class.java.name, page.component?.className)
            assertEquals(login, page.getStringExtra("qrCode"))
        }
    }

    @Test
    fun unknownCodeIsNotRecognisedAndScanningResumesLater() {
        val friend = stand.server.accounts.addUser("13800000002", "secret2")
        openScanner().use { scanner ->
            scanner.see(code("https://example.org/x"))
            // An unrecognised code only shows this toast.
            await { ShadowToast.getTextOfLatestToast() == "This QR code can't be recognised" }
            // Scanning stays stopped for 3 seconds, then takes the next code.
            scanner.see(code("qr:${friend.id}"))
            // After 1 s the second scan of a valid code has started nothing, so it fell within the
            // pause.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertNull(shadowOf(app).peekNextStartedActivity())
            // After 4 s in total the pause is over, so the same code fed again opens the card.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            scanner.see(code("qr:${friend.id}"))
            awaitStarted(UserCardFriendActivity::class.java)
        }
    }

    @Test
    fun albumPictureWithoutACodeLooksNothingUp() {
        Gallery.insert(Gallery.picture("DCIM/photo.png"))
        openScanner().use { scanner ->
            pickFromAlbum()
            // About half a second of wall time and 1 s of looper time for a lookup that should
            // never happen.
            repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
            assertNull(shadowOf(app).peekNextStartedActivity())
            assertFalse(isFinishing(scanner))
        }
    }

    @Test
    fun refusedCameraShowsNoPreview() {
        openScanner(camera = false).use { scanner ->
            scanner.onActivity {
                val request = shadowOf(it).lastRequestedPermission
                assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
                // Delivers a refusal for the camera request the scanner made, using that request's
                // own code.
                it.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
            }
            compose.waitForIdle()
            scanner.onActivity { assertFalse(it.window.decorView.has(PreviewView::class.java)) }
        }
    }
}
