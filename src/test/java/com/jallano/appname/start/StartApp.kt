package com.jallano.appname.start

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import com.jallano.appname.Stand
import com.jallano.appname.ui.boot.BootActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (not part of the test run): starts the backend stand-in, launches
 * the manifest's launcher activity through the Application class, prints what the first screen
 * shows and writes a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val stand = Stand()
    /**
     * Launches BootActivity after the outer Stand rule has started the server.
     */
    private val compose = createAndroidComposeRule<BootActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    @Test
    fun start() {
        compose.waitForIdle()
        println("Backend stand-in: " + stand.server.baseUrl)
        println("First screen: " + compose.activity.javaClass.name)
        val roots = compose.onAllNodes(isRoot())
        // One root per window, so a dialog over the screen is printed too.
        roots.fetchSemanticsNodes().indices.forEach { println(roots[it].printToString()) }
        val view = compose.activity.window.decorView
        // createBitmap throws on a zero width or height, which a view not yet laid out has.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory; the target folder must already exist, or
        // opening the stream fails.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: target/start.png")
    }
}
