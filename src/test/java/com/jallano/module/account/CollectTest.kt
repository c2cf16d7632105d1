/*
 * Exercises the favourites pages through the ContactPages superclass, whose stand, compose rule
 * and helpers (call, open, openStarted, seen, gone, user, logIn, contacts) these tests use. Before
 * every test, start() creates bob, logs in as me and befriends the two. Favourites are then added
 * through CommonRepo the way a chat adds them. Results are checked both on screen and in
 * stand.server's collections for me. Chat tests read my conversation with bob back through
 * ChatRepo, and pages started for a result are answered by hand with receiveResult.
 */
package com.jallano.module.account

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.jallano.api.service.ChatService
import com.jallano.appname.await
import com.jallano.appname.click
import com.jallano.appname.shown
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.repo.CommonRepo
import com.jallano.lib.common.repo.FileRepo
import com.jallano.lib.common.repo.req.AddMessageCollectReq
import com.jallano.module.account.ui.collect.CollectChildViewModel
import com.jallano.module.chat.repo.ChatRepo
import com.jallano.module.chat.util.ChatUtil
import com.jallano.module.contact.ContactPages
import com.jallano.stub.server.AccountRoutes
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder
import com.therouter.TheRouter
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The favourites jobs from the program's start, logged in as "me" with a friend (bob), against the
 * backend stand-in: the list by category, search, details, sending favourites from a chat.
 */
@RunWith(RobolectricTestRunner::class)
class CollectTest : ContactPages() {
    /**
     * Set in start() before every test; being lateinit, reading it earlier throws.
     */
    private lateinit var me: AccountRoutes.User
    private lateinit var bob: AccountRoutes.User
    /**
     * Re-read from stand.server on each access, so awaits on it see the latest list; it is empty
     * rather than null when me has none.
     */
    private val mine get() = stand.server.collects.collections[me.id].orEmpty()

    @Before
    fun start() {
        // Order matters: bob must exist first, logIn returns me, and befriend needs both users.
        bob = user(BOB)
        me = logIn()
        contacts.befriend(me, bob)
    }

    /** Collects a message of [type] from bob as the chat does. */
    private fun collect(type: Int, content: String, images: List<String>? = null, file: String? = null) =
        call { CommonRepo.collectMessage(AddMessageCollectReq(type, bob.id, content, images, file = file, fileSize = "3")) }

    /**
     * The long press opens the item's menu, whose entries (Forward, Pin to top, Select) the tests
     * tap next.
     */
    private fun longPress(text: String) = compose.shown(hasText(text)).performTouchInput { longClick() }

    /**
     * Top edge in root coordinates: a smaller value is higher on screen, which is how list order
     * is compared.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    /** The texts of my chat with bob, newest first. */
    private fun chatWithBob() =
        call { ChatRepo.searchMessageListByKeyword("c2c_${bob.id}", index = 0, pageSize = 50).second.map { it.onGetDisplayString() } }

    /**
     * findViewsWithText matches case-insensitively on containment, so the filter keeps only
     * TextViews whose text equals [text] exactly.
     */
    private fun Activity.views(text: String) = ArrayList<View>()
        .also { window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.filter { (it as? TextView)?.text?.toString() == text }

    /**
     * Taps the first exact match; it throws NoSuchElementException if none is shown.
     */
    private fun Activity.tap(text: String) = views(text).first().performClick()

    /** The page's list: the one of [key], or the page's own. */
    private fun ActivityScenario<Activity>.list(key: String? = null) = ArrayList<CollectChildViewModel>().also { list ->
        onActivity { list += ViewModelProvider(it as ComponentActivity).run { if (key == null) get(CollectChildViewModel::class.java) else get(key, CollectChildViewModel::class.java) } }
    }.single()

    @Test
    fun listForwardsAFavouriteToAChat() {
        collect(1, "hello bob")
        open("account/collect") { page ->
            seen("hello bob")
            longPress("hello bob")
            compose.click("Forward")
            page.onActivity {
                // Forward starts the conversation picker for a result. The test takes that request
                // from the shadow instead of launching the picker.
                val pick = shadowOf(it).nextStartedActivityForResult.intent
                assertEquals("com.jallano.module.chat.ui.forward.ForwardSelectConversationActivity", pick.component?.className)
                // Answers as the picker would: RESULT_OK, with bob as the single target under
                // "selectedList".
                val targets = arrayListOf(ForwardTargetInfo(bob.id, bob.nickname, "", false))
                shadowOf(it).receiveResult(pick, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("selectedList", targets))
            }
            // Forwarding completes asynchronously, so the test polls bob's chat history for the
            // text.
            await { "hello bob" in chatWithBob() }
        }
    }

    @Test
    fun pinnedComeFirstAndAMultiSelectionIsDeleted() {
        // Collected in this order, yet the list shows "third" above "first", as the next assertion
        // checks.
        listOf("first", "second", "third").forEach { collect(1, it) }
        open("account/collect") {
            seen("first")
            assertTrue(top("third") < top("first"))
            longPress("first")
            compose.click("Pin to top")
            // Pinning must both set a positive topTime on the server and move the item above
            // "third" on screen.
            await { mine.first { it.content == "first" }.topTime > 0 && top("first") < top("third") }
            longPress("second")
            // Select starts multi-selection with "second" chosen; tapping "third" adds it, so
            // Delete removes both and only "first" remains.
            compose.click("Select")
            compose.shown(hasText("third")).performClick()
            compose.click("Delete")
            // The deletion is checked on the server first, then on screen.
            await { mine.map { it.content } == listOf("first") }
            gone("second")
            gone("third")
        }
    }

    @Test
    fun searchFindsByKeywordAndAnEmptyResultShowsTheEmptyView() {
        collect(1, "apple pie")
        collect(1, "banana")
        open("account/collectSearch") { page ->
            compose.onNode(hasSetTextAction()).run {
                performTextReplacement("apple")
                performImeAction()
            }
            seen("apple pie")
            gone("banana")
            compose.onNode(hasSetTextAction()).run {
                performTextReplacement("cherry")
                performImeAction()
            }
            gone("apple pie")
            // Reads the page's own CollectChildViewModel from the activity's ViewModelProvider.
            val list = page.list()
            // An empty result must be a Success with an empty list, not a loading or error state.
            assertTrue(list.statePage.value is UIState.Success && list.collectList.isEmpty())
        }
    }

    @Test
    fun detailsShowTextFileAndPictureWithTheirOperators() {
        // A three-byte file, so its content can be compared after it is downloaded.
        val upload = File(app.cacheDir, "report.txt").apply { writeText("abc") }
        // The returned url serves as both the file favourite's file and the picture favourite's
        // image.
        val url = call { FileRepo.uploadImageFile(upload) }.url!!
        collect(1, "note text")
        collect(4, "report.txt", file = url)
        collect(2, "", images = listOf(url))
        open("account/collect") {
            compose.shown(hasText("note text")).performClick()
            openStarted { text ->
                seen("Details")
                compose.shown(hasContentDescription("setting")).performClick()
                compose.click("Pin to top")
                await { mine.first { it.content == "note text" }.topTime > 0 }
                compose.shown(hasContentDescription("setting")).performClick()
                compose.click("Delete")
                // After the delete, the details page must be finishing and the favourite gone from
                // the server.
                await { finishing(text) && mine.none { it.content == "note text" } }
            }
            compose.shown(hasText("report.txt")).performClick()
            openStarted {
                compose.click("Download")
                seen("Downloaded")
                // The download lands under filesDir/collect; single fails unless exactly one file
                // is there.
                assertEquals("abc", File(app.filesDir, "collect").walk().single { it.isFile }.readText())
                compose.click("Open")
                // Open hands the file to a chooser intent.
                assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)
            }
            compose.shown(hasContentDescription("image")).performClick()
            openStarted {
                await { compose.onAllNodesWithContentDescription("image").fetchSemanticsNodes().size > 1 }
                compose.onAllNodesWithContentDescription("image").onLast().performClick()
                assertEquals("com.jallano.lib.common.ui.media.MediaDetailActivity", started())
            }
        }
    }

    @Test
    fun chatInputSendsTheFavouritesPicked() {
        collect(1, "from favourites")
        // Opens my chat with bob through the router's ChatService; the !! fails if none is
        // registered.
        TheRouter.get(ChatService::class.java)!!.startChatActivity(bob.id, true, bob.nickname)
        openStarted { chat ->
            lateinit var pick: Intent
            chat.onActivity {
                // More opens the input panel; Collect then starts the favourites picker for a
                // result.
                it.tap("More")
                it.tap("Collect")
                pick = shadowOf(it).nextStartedActivityForResult.intent
            }
            // Launched for a result, so its result code and data can be handed back to the chat.
            ActivityScenario.launchActivityForResult<Activity>(pick).use { picker ->
                compose.shown(hasText("from favourites")).performClick()
                // The send button's label counts the picked favourites, one here.
                compose.click("Send(1)")
                assertEquals(Activity.RESULT_OK, picker.result.resultCode)
                // The chat receives the picker's result data for its original request.
                chat.onActivity { shadowOf(it).receiveResult(pick, Activity.RESULT_OK, picker.result.resultData) }
            }
            await { "from favourites" in chatWithBob() }
        }
    }

    @Test
    fun aMessageCollectedInAChatShowsUnderItsCategory() {
        // Sends a text containing a link to bob, so the chat opens with that message in its
        // history.
        ChatUtil.sendMessageList(listOf(ChatMessageBuilder.buildTextMessage("see http://example.org")), receiveUserList = listOf(ForwardTargetInfo(bob.id, "", "", false)))
        TheRouter.get(ChatService::class.java)!!.startChatActivity(bob.id, true, bob.nickname)
        openStarted { chat ->
            chat.onActivity {
                (it.views("see http://example.org").first().parent as View).performLongClick()
                it.tap("Collect")
            }
            // Collecting from the menu must leave exactly one favourite on the server.
            await { mine.size == 1 }
        }
        open("account/collect") { page ->
            compose.shown(hasText("Links") and hasClickAction()).performScrollTo().performClick()
            seen("see http://example.org")
            // An empty category shows its empty view.
            compose.shown(hasText("Locations") and hasClickAction()).performScrollTo().performClick()
            gone("see http://example.org")
            // Reads the Locations list's view model, stored under the key "5"; list() fails unless
            // exactly one is found.
            val locations = page.list("5")
            // Waits for the load to finish before checking that the list is empty.
            await { locations.statePage.value is UIState.Success }
            assertTrue(locations.collectList.isEmpty())
        }
    }
}
