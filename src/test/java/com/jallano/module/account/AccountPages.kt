package com.jallano.module.account

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jallano.appname.Gallery
import com.jallano.appname.await
import com.jallano.appname.click
import com.jallano.appname.shown
import com.jallano.module.login.repo.LoginRepo
import com.luck.picture.lib.R as PictureR
import com.therouter.TheRouter
import com.therouter.router.Navigator
import com.therouter.router.defaultNavigationCallback
import com.therouter.router.interceptor.NavigationCallback
import java.time.Duration
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import org.robolectric.Shadows.shadowOf

/** The account pages as the app opens them: routes, the pages they start, the pages of other parts. */
class AccountPages {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** The routes asked for that have no page in this build (other parts' pages). */
    val lost = ArrayList<Navigator>()

    val lostPaths get() = lost.map { it.simpleUrl }

    /**
     * The collector is registered when this object is made, and close() replaces it because the
     * callback is process-wide.
     */
    init {
        defaultNavigationCallback(object : NavigationCallback() {
            override fun onLost(navigator: Navigator, requestCode: Int) {
                lost += navigator
            }
        })
        // Debounced clicks are ignored in the first second of uptime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    fun close() = defaultNavigationCallback(NavigationCallback())

    /** The class of the page the app started last, taken off the queue; null when none. */
    fun started(): String? = startedIntent().component?.className

    /** The intent of the page the app started last, once it has started one. */
    fun startedIntent(): Intent {
        await { shadowOf(app).peekNextStartedActivity() != null }
        // This takes the intent off the queue, so a second call waits for the next started page.
        return shadowOf(app).nextStartedActivity
    }

    /** Navigates to [path] as the app does and launches the page it started. */
    fun open(path: String, extras: Navigator.() -> Navigator = { this }): ActivityScenario<Activity> {
        // [extras] can add parameters to the navigator before it navigates. By default it leaves
        // it unchanged.
        TheRouter.build(path).extras().navigation()
        return next()
    }

    /** Launches the page the app started last. */
    fun next(): ActivityScenario<Activity> {
        await { shadowOf(app).peekNextStartedActivity() != null }
        return ActivityScenario.launch<Activity>(shadowOf(app).nextStartedActivity).also {
            // Time is advanced 2 s after launch so the page's debounced clicks respond.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        }
    }

    /** Whether user/login accepts [phone] and [password], as the login screen sends them. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun canLogIn(phone: String, password: String): Boolean {
        // Any failure of the login call, thrown or returned, counts as false.
        val login = MainScope().async { runCatching { LoginRepo.login(phone, password) }.isSuccess }
        await { login.isCompleted }
        // getCompleted is only valid once the deferred is complete, which the await above ensures.
        return login.getCompleted()
    }

    /**
     * On the page the app started last: replaces the text of its field with [text], taps [button]
     * and waits until the page closes.
     */
    fun submit(compose: ComposeTestRule, text: String, button: String) = next().use { page ->
        compose.shown(hasSetTextAction()).performTextReplacement(text)
        compose.click(button)
        // Submitting is expected to close the page. The wait ends on finishing or destroyed.
        await { finished(page) }
    }

    fun finished(page: ActivityScenario<Activity>): Boolean {
        var finishing = false
        page.onActivity { finishing = it.isFinishing }
        // A page can be seen either while it is still finishing or after it is destroyed, so both
        // count.
        return finishing || page.state == androidx.lifecycle.Lifecycle.State.DESTROYED
    }

    /** Picks the first picture of the gallery in the picker that [compose]'s "pickImage" opens. */
    fun pickPicture(compose: ComposeTestRule, open: () -> Unit = { compose.shown(hasContentDescription("pickImage")).performClick() }) {
        open()
        Gallery.inPicker { picker ->
            await { picker.findViewById<View>(PictureR.id.btnCheck) != null }
            picker.findViewById<View>(PictureR.id.btnCheck)!!.performClick()
            picker.findViewById<View>(PictureR.id.ps_complete_select)!!.performClick()
        }
    }
}

/** The [index]th clickable without text or description on the screen: a switch, an icon button. */
fun ComposeTestRule.untitled(index: Int = 0): SemanticsNodeInteraction = shown(
    hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and
        SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription),
    index,
)
