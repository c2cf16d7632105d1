/*
 * Exercises the moments pages against the server held by `stand`. Each test first calls
 * `friends()`, which creates the users, befriends them and logs in, then seeds moments straight
 * onto the server and opens pages through `AccountPages`. `shows` reads the Compose tree once, so
 * page content is waited for with `await` wherever it loads asynchronously. Paging is tested by
 * shrinking `moments.pageSize` and swiping the single scrollable list, with `waitOutTheRefresh`
 * letting the refresh indicator's time pass first. `close` releases the `AccountPages` only when a
 * test created it, then lets Compose settle.
 */
package com.jallano.module.dynamic

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeUp
import androidx.test.core.app.ApplicationProvider
import com.jallano.appname.Gallery
import com.jallano.appname.Stand
import com.jallano.appname.await
import com.jallano.appname.click
import com.jallano.appname.shown
import com.jallano.module.account.AccountPages
import com.jallano.stub.server.AccountRoutes
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Moments: the feed, posting, the detail, a user's moments, deleting and reporting. Alice is logged in; Bob is her friend. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class MomentsTest {
    /**
     * `stand` is the outer rule, so it starts before the Compose rule and ends after it.
     */
    private val stand = Stand()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val moments get() = stand.server.moments
    /**
     * Set only in `friends()`, so `close` must check that it was initialized.
     */
    private lateinit var pages: AccountPages
    private lateinit var alice: AccountRoutes.User
    private lateinit var bob: AccountRoutes.User

    /** Alice and her friend Bob; Alice logs in. */
    private fun friends() {
        // The nicknames are the texts the pages show. The detail test taps "Bob" to reach his
        // page.
        bob = stand.server.accounts.addUser("13800000002", "secret2").apply { nickname = "Bob" }
        alice = stand.server.accounts.addUser("13800000001", "secret1").apply { nickname = "Alice" }
        stand.server.contacts.befriend(alice, bob)
        stand.logIn()
        // Built only after the login.
        pages = AccountPages()
    }

    @After
    fun close() {
        // A test that fails before calling `friends()` leaves `pages` unset. Reading it would then
        // throw.
        if (::pages.isInitialized) pages.close()
        compose.waitForIdle()
    }

    /**
     * A single check with no waiting, so it is used inside `await` or after one.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Matches by scroll action alone, so each page under test must have exactly one scrollable
     * node.
     */
    private fun list() = compose.onNode(hasScrollAction())

    /** The refresh indicator stays up at least 500 ms, and no load-more starts meanwhile. */
    private fun waitOutTheRefresh() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Callers first tap Delete in the menu; this then waits for the confirm dialog and taps its
     * own Delete.
     */
    private fun confirmDelete() {
        await { shows("Delete this moment?") }
        compose.click("Delete")
    }

    @Test
    fun feedPagesAndRefreshesOwnAndFriendsMoments() {
        friends()
        val carol = stand.server.accounts.addUser("13800000003", "secret3")
        // Bob's and Alice's moments make three visible ones, and Carol is no friend. With a page
        // size of 2, the first page should hold "Bob's second" and "Alice's moment", and "Bob's
        // first" should arrive only on load-more.
        moments.pageSize = 2
        moments.add(bob.id, "Bob's first")
        moments.add(carol.id, "Carol's moment")
        moments.add(alice.id, "Alice's moment")
        moments.add(bob.id, "Bob's second")
        pages.open("dynamic/home").use {
            await { shows("Bob's second") && shows("Alice's moment") }
            assertFalse(shows("Bob's first"))
            // Lets the refresh's minimum time pass, so the swipe below starts a load-more.
            waitOutTheRefresh()
            list().performTouchInput { swipeUp() }
            await { shows("Bob's first") }
            assertFalse(shows("Carol's moment"))
            // Added on the server after the list loaded, so it can appear only through the
            // pull-down refresh below.
            moments.add(bob.id, "Bob's third")
            list().performTouchInput { swipeDown() }
            await { shows("Bob's third") }
        }
    }

    @Test
    fun postWithAPictureReachesTheFeedAndTheFriend() {
        friends()
        Gallery.insert(Gallery.picture("DCIM/sea.png"))
        moments.pageSize = 2
        // Two moments fill a page of 2. After the post, the first page holds "At the sea" and
        // "Bob's newer", which pushes "Bob's older" onto page 2.
        listOf("Bob's older", "Bob's newer").forEach { moments.add(bob.id, it) }
        pages.open("dynamic/home").use {
            await { shows("Bob's older") }
            compose.shown(hasClickAction() and hasContentDescription("")).performClick()
            // Opens the release page that the tap started.
            pages.next().use { release ->
                // An empty post can't be sent, nor one of blanks.
                compose.onNode(hasText("Post") and hasClickAction()).assertIsNotEnabled()
                // Blanks alone still leave Post disabled.
                compose.shown(hasSetTextAction()).performTextInput("  ")
                compose.onNode(hasText("Post") and hasClickAction()).assertIsNotEnabled()
                pages.pickPicture(compose)
                compose.shown(hasSetTextAction()).performTextInput("At the sea")
                compose.click("Post")
                // Posting closes the release page.
                await { pages.finished(release) }
            }
            // The feed starts again from its first page, and loads the next one after it.
            await { shows("At the sea") && !shows("Bob's older") }
            // The same one-second wait as `waitOutTheRefresh`, so the swipe starts a load-more.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            list().performTouchInput { swipeUp() }
            await { shows("Bob's older") }
        }
        val post = moments.posts.first()
        assertEquals(alice.id, post.userId)
        // The post's single picture must be among the server's uploaded files.
        assertTrue(post.images.single() in stand.server.uploads.files)

        // Bob sees Alice's post in his own feed.
        stand.logIn("13800000002", "secret2")
        pages.open("dynamic/home").use { await { shows("At the sea") } }
    }

    @Test
    fun detailOpensThePictureAndTheAuthor() {
        friends()
        val post = moments.add(bob.id, "Look at this", listOf("upload/look.png"))
        // The block sets `dynamicId` on the router builder before the page opens.
        pages.open("dynamic/detail") { withString("dynamicId", post.id) }.use {
            await { shows("Look at this") }
            compose.shown(hasContentDescription("image")).performClick()
            // `pages.started()` gives the class that the tap on the picture started.
            assertEquals("com.jallano.lib.common.ui.media.MediaDetailActivity", pages.started())
            compose.click("Bob")
            // The whole intent is taken so that its `userId` extra can be checked.
            val user = pages.startedIntent()
            assertEquals("com.jallano.module.dynamic.ui.user.UserDynamicActivity", user.component?.className)
            assertEquals(bob.id, user.getStringExtra("userId"))
        }
    }

    @Test
    fun userPageLoadsMoreUntilTheLastPage() {
        friends()
        moments.pageSize = 2
        listOf("One", "Two", "Three").forEach { moments.add(bob.id, it) }
        pages.open("dynamic/user") { withString("userId", bob.id).withString("userName", "Bob") }.use {
            // With a page size of 2, page 1 holds "Three" and "Two", and "One" waits for page 2.
            await { shows("Three") && shows("Two") }
            assertFalse(shows("One"))
            waitOutTheRefresh()
            list().performTouchInput { swipeUp() }
            await { shows("One") }
            // Page 2 was the last: two older moments now make a page 3, which is not asked for.
            listOf("Older", "Oldest").forEach { moments.add(bob.id, it) }
            // The two new entries sit at the head of the list. Moving them to the end gives Three,
            // Two, One, Older, Oldest, which puts them on page 3.
            repeat(2) { moments.posts.add(moments.posts.removeAt(0)) }
            list().performTouchInput { swipeUp() }
            // Lets any load the swipe might start finish, so the check below reads a settled page.
            compose.waitForIdle()
            assertFalse(shows("Older") || shows("Oldest"))
        }
    }

    @Test
    fun ownMomentsAreDeletedFromTheFeedTheDetailAndTheUserPage() {
        friends()
        listOf("First", "Second", "Third").forEach { moments.add(alice.id, it) }
        pages.open("dynamic/home").use {
            await { shows("Third") }
            // Index 0 is the icon on the newest moment, "Third".
            compose.onAllNodesWithContentDescription("delete")[0].performClick()
            compose.click("Delete")
            confirmDelete()
            await { !shows("Third") }
            // Tapping "Second" starts its detail page, which `pages.next()` opens once the home
            // page is closed.
            compose.click("Second")
        }
        pages.next().use { detail ->
            await { shows("Second") }
            // On the detail page, Delete sits under More.
            compose.click("More")
            compose.click("Delete")
            confirmDelete()
            await { pages.finished(detail) }
        }
        pages.open("dynamic/user") { withString("userId", alice.id).withString("userName", "Alice") }.use {
            await { shows("First") }
            // The empty view waits for the first load to end, the indicator's 500 ms with it.
            waitOutTheRefresh()
            // Only "First" is left, so there is exactly one delete icon.
            compose.shown(hasContentDescription("delete")).performClick()
            compose.click("Delete")
            confirmDelete()
            await { shows("No moments yet") }
        }
        // All three deletions reached the server.
        assertEquals(emptyList<Any>(), moments.posts)
    }

    @Test
    fun anotherUsersMomentIsReportedNotDeleted() {
        friends()
        val post = moments.add(bob.id, "Bob's moment")
        pages.open("dynamic/home").use {
            await { shows("Bob's moment") }
            // On another user's moment, the same icon opens a menu with Report and no Delete.
            compose.shown(hasContentDescription("delete")).performClick()
            await { shows("Report") }
            assertFalse(shows("Delete"))
            compose.click("Report")
            // Lets the tap's activity start be recorded before it is read.
            compose.waitForIdle()
            val report = pages.startedIntent()
            assertEquals("com.jallano.module.account.ui.report.ReportActivity", report.component?.className)
            // The report intent carries the moment's id.
            assertEquals(post.id, report.getStringExtra("id"))
            assertEquals(3, report.getIntExtra("type", 0))
        }
    }
}
