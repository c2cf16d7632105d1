/*
 * Exercises the media viewer, the image picker, the picture-selector coroutine and the image
 * editor. Each test runs against pictures written and registered by Gallery. The picker tests open
 * the selector's own activity through Gallery.inPicker and press its view ids. The editor tests go
 * through edit, which launches IMGEditActivity for a result, runs the steps on the activity, and
 * returns the result once it finishes. The saved files are then decoded and their size and pixels
 * checked.
 */
package com.jallano.lib.common

import android.app.Activity
import android.app.Application
import android.app.Instrumentation
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.media3.ui.PlayerView
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jallano.api.model.MediaInfo
import com.jallano.appname.Gallery
import com.jallano.appname.Stand
import com.jallano.appname.await
import com.jallano.appname.shown
import com.jallano.lib.base.utils.PictureSelectorUtils
import com.jallano.lib.common.ui.ImagePicker
import com.jallano.lib.common.ui.imageEdit.IMGEditActivity
import com.jallano.lib.common.ui.media.MediaDetailActivity
import com.jallano.lib.common.utils.LibInitUtil
import com.luck.picture.lib.entity.LocalMedia
import com.therouter.TheRouter
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import com.luck.picture.lib.R as PictureR

/**
 * Native graphics give bitmaps real pixels, so decodeStream and getPixel see what was drawn and
 * saved.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaTest {
    private val stand = Stand()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun mediaViewerStartsAtIndexAndSwipesToTheVideo() {
        LibInitUtil.init(app)
        val image = Gallery.picture("a.png").path
        val video = Gallery.picture("v.mp4").path
        // Three items where index 1 is the only image; a wrong start index would show a video
        // first.
        val mediaList = listOf(MediaInfo.Video(image, video), MediaInfo.Image(image), MediaInfo.Video(image, video))
        // As ImagePicker's toMediaDetail sends it.
        TheRouter.build("common/mediaDetail").withInt("index", 1).withObject("mediaList", mediaList).navigation()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MediaDetailActivity::class.java.name, intent.component?.className)
        ActivityScenario.launch<MediaDetailActivity>(intent).use { scenario ->
            // The pager starts at the image (index 1), not at the video before it.
            compose.waitUntil(5000) { compose.onAllNodesWithContentDescription("media").fetchSemanticsNodes().isNotEmpty() }
            // Swiping left moves from index 1 to index 2, a video: no "media" node is left and a
            // PlayerView is in the view tree.
            compose.onRoot().performTouchInput { swipeLeft() }
            compose.waitForIdle()
            compose.onAllNodesWithContentDescription("media").assertCountEquals(0)
            scenario.onActivity { assertTrue(it.window.decorView.has(PlayerView::class.java)) }
        }
    }

    @Test
    fun imagePickerReturnsTheMediaStoreImage() {
        val file = Gallery.picture("DCIM/photo.png")
        // Registers the file in MediaStore so the picker lists it.
        Gallery.insert(file)
        var picked: List<LocalMedia>? = null
        Robolectric.buildActivity(ComponentActivity::class.java).setup().use { host ->
            host.get().setContent { ImagePicker(onMediaListChanged = { picked = it.toList() }) }
            compose.shown(hasContentDescription("pickImage")).performClick()
            // The block runs against the selector activity the click opened; it waits for the
            // check box before pressing it.
            Gallery.inPicker {
                await { it.findViewById<View>(PictureR.id.btnCheck) != null }
                it.click(PictureR.id.btnCheck)
                it.click(PictureR.id.ps_complete_select)
            }
            await { picked != null }
            // The grid animates the new item in: a frame still pending when the test ends is lost.
            compose.waitForIdle()
        }
        // realPath is the picked MediaStore file itself.
        assertEquals(file.path, picked!!.single().realPath)
        // A copy in the app's own storage, readable as a file.
        assertTrue(File(picked!!.single().availablePath).readBytes().contentEquals(file.readBytes()))
    }

    @Test
    fun cancelledPickReturnsNothing() {
        Gallery.insert(Gallery.picture("DCIM/photo.png"))
        Robolectric.buildActivity(ComponentActivity::class.java).setup().use { host ->
            // As the QR scanner picks a code picture.
            val pick = MainScope().async { PictureSelectorUtils.pictureSelectorRoundImager(host.get(), isCrop = false) }
            Gallery.inPicker { it.click(PictureR.id.ps_iv_left_back) }
            await { pick.isCompleted }
            assertEquals(emptyList<LocalMedia>(), pick.getCompleted())
        }
    }

    @Test
    fun imageEditDoodlesAndSavesANewFile() {
        val source = Gallery.picture("in.png", Color.WHITE)
        val saveTo = File(app.filesDir, "edit/out.jpg")
        // Steps: doodle mode, one stroke, then done.
        val result = edit(source, saveTo) {
            it.click(R.id.rb_doodle)
            // A horizontal stroke across the canvas at half height, from the left edge to the
            // right edge.
            it.drag(0f, 0.5f, 1f, 0.5f)
            it.click(R.id.tv_done)
        }
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(Uri.fromFile(saveTo), result.resultData.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT))
        val saved = saveTo.inputStream().use(BitmapFactory::decodeStream)
        // The saved image keeps the width of 320; the pixel at (160, 120) must lie under the
        // stroke and be strongly red: red above 200, green below 120.
        assertEquals(320, saved.width)
        val middle = saved.getPixel(160, 120)
        assertTrue(Color.red(middle) > 200 && Color.green(middle) < 120)
        // The source stays white, so the editor wrote only to saveTo.
        assertEquals(Color.WHITE, source.inputStream().use(BitmapFactory::decodeStream).getPixel(160, 120))
    }

    @Test
    fun imageEditClipsToTheDraggedRectangleAndCancelWritesNothing() {
        val source = Gallery.picture("in.png", Color.WHITE)
        val clipped = File(app.filesDir, "edit/clip.jpg")
        val result = edit(source, clipped) {
            it.click(R.id.btn_clip)
            // Dragging from the top-left corner to half the width at full height keeps the left
            // half: 320 wide becomes 160.
            it.drag(0f, 0f, 0.5f, 1f)
            it.click(R.id.ib_clip_done)
            it.click(R.id.tv_done)
        }
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(160, clipped.inputStream().use(BitmapFactory::decodeStream).width)

        val cancelled = File(app.filesDir, "edit/cancel.jpg")
        // Cancelling must end with RESULT_CANCELED and must not create the file.
        val cancel = edit(source, cancelled) { it.click(R.id.tv_cancel) }
        assertEquals(Activity.RESULT_CANCELED, cancel.resultCode)
        assertTrue(!cancelled.exists())
    }

    /** Opens the editor with the extras the chat album flow sends, runs [steps], returns its result. */
    private fun edit(source: File, saveTo: File, steps: (Activity) -> Unit): Instrumentation.ActivityResult {
        val intent = Intent(app, IMGEditActivity::class.java)
            .putExtra("IMAGE_URI", Uri.fromFile(source)).putExtra("IMAGE_SAVE_PATH", saveTo.path)
        return ActivityScenario.launchActivityForResult<IMGEditActivity>(intent).use { scenario ->
            shadowOf(Looper.getMainLooper()).idle()
            scenario.onActivity { steps(it) }
            // scenario.result waits for the editor to finish, so it is read after the steps have
            // ended it.
            scenario.result
        }
    }

    /**
     * The non-null assertion makes a missing id fail at once instead of skipping the click.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick()

    /** A finger drawn across the editor's canvas, between points given as fractions of its size. */
    private fun Activity.drag(fromX: Float, fromY: Float, toX: Float, toY: Float) {
        val canvas = findViewById<View>(R.id.image_canvas)!!
        val time = SystemClock.uptimeMillis()
        // Down at the start, a move halfway, a move at the end, and up at the end, all with the
        // same down time. From x 0 to 1 on a 320-wide canvas this gives x = 0, 160, 320, 320.
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 0.5f, MotionEvent.ACTION_MOVE to 1f, MotionEvent.ACTION_UP to 1f)
            .forEach { (action, at) ->
                val x = (fromX + (toX - fromX) * at) * canvas.width
                val y = (fromY + (toY - fromY) * at) * canvas.height
                canvas.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
            }
    }

    /**
     * Depth-first search of the view tree for any view of the given class.
     */
    private fun View.has(type: Class<*>): Boolean = type.isInstance(this) || (this is ViewGroup && children.any { it.has(type) })
}
