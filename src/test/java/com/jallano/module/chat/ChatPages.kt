package com.jallano.module.chat

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jallano.api.service.ChatService
import com.jallano.appname.Stand
import com.jallano.appname.await
import com.jallano.module.chat.repo.ChatRepo
import com.jallano.stub.server.AccountRoutes
import com.therouter.TheRouter
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import org.junit.Before
import org.junit.Rule
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf

/**
 * The chat pages from the program's start, logged in as "me" with two friends (bob, carol), over the
 * backend and IM stand-ins and the chat kit's stand-in chat screen.
 */
abstract class ChatPages {
    protected val stand = Stand()
    protected val compose = createEmptyComposeRule()

    /**
     * The stand wraps the compose rule, so it is up before compose starts and torn down after it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    protected val app get() = ApplicationProvider.getApplicationContext<Application>()
    protected val chatService get() = TheRouter.get(ChatService::class.java)!!
    protected lateinit var me: AccountRoutes.User
    protected lateinit var bob: AccountRoutes.User
    protected lateinit var carol: AccountRoutes.User

    @Before
    fun start() {
        // The friends exist before logging in; "me" is looked up by the id the login returns.
        bob = stand.server.accounts.addUser("13800000002", "secret2")
        carol = stand.server.accounts.addUser("13800000003", "secret3")
        me = stand.server.accounts.userById(stand.logIn().userId)!!
        stand.server.contacts.befriend(me, bob)
        stand.server.contacts.befriend(me, carol)
        // The app's buttons ignore clicks in the first second of uptime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /**
     * Takes the oldest started intent not yet taken, so each call moves on by one.
     */
    protected fun next(): Intent = shadowOf(app).nextStartedActivity

    /**
     * By default launches the screen from the next started intent.
     */
    protected fun <A : Activity> launch(intent: Intent = next()) = ActivityScenario.launch<A>(intent)

    /** Runs [block] as the app's screens do, on the main thread, and waits for it. */
    protected fun <T> run(block: suspend () -> T): T = MainScope().async { block() }.let { job ->
        await { job.isCompleted }
        // getCompleted rethrows the block's exception, so a failing call fails the test here.
        job.getCompleted()
    }

    /** The texts of the logged-in user's chat with [userId], newest first. */
    protected fun messages(userId: String) =
        run { ChatRepo.searchMessageListByKeyword("c2c_$userId", index = 0, pageSize = 50).second.map { it.onGetDisplayString() } }

    /** The chat kit's chat screen with [user], as the app opens it. */
    protected fun openChat(user: AccountRoutes.User): ActivityScenario<FragmentActivity> {
        // true opens a one-to-one chat; group chats pass false.
        chatService.startChatActivity(user.id, true, user.nickname)
        return launch()
    }

    /**
     * findViewsWithText matches any part of the text, ignoring case; exact keeps only text views
     * whose whole text equals [text].
     */
    protected fun Activity.views(text: String, exact: Boolean = true) = ArrayList<View>()
        .also { window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
        .filter { !exact || (it as? TextView)?.text?.toString() == text }

    protected fun <A : Activity> ActivityScenario<A>.on(block: (A) -> Unit) = apply { onActivity(block) }

    protected fun ActivityScenario<out Activity>.tap(text: String, exact: Boolean = true) {
        await { shows(text, exact) }
        // With several matches, the first one gets the tap.
        onActivity { it.views(text, exact).first().performClick() }
    }

    protected fun ActivityScenario<out Activity>.shows(text: String, exact: Boolean = true): Boolean {
        var found = false
        // onActivity runs on the main thread and returns after the block, so found is set before
        // it is read.
        onActivity { found = it.views(text, exact).isNotEmpty() }
        return found
    }
}
