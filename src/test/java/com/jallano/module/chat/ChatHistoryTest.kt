/*
 * Tests the chat history page of the chat with bob: keyword search, the empty result, the photo
 * and file categories and multi-keyword repository search. Messages go to bob through ChatUtil
 * before any page opens. openHistory then walks from the chat through its settings to the history
 * page and returns its scenario. Most checks read Compose text. The rest read the next started
 * activity intent, which next() takes off Robolectric's queue, so each screen has to be launched
 * in the order it was started.
 */
package com.jallano.module.chat

import android.app.Activity
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.jallano.appname.await
import com.jallano.appname.click
import com.jallano.appname.shown
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.ui.media.MediaDetailActivity
import com.jallano.module.chat.repo.ChatRepo
import com.jallano.module.chat.util.ChatUtil
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.component.imagevideobrowse.ImageVideoBrowseActivity
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A chat's history, opened from the chat settings of the chat with bob, with messages of several kinds. */
@RunWith(RobolectricTestRunner::class)
class ChatHistoryTest : ChatPages() {
    /**
     * Sends every given message to bob alone, as a single forward target.
     */
    private fun send(vararg messages: TUIMessageBean) =
        ChatUtil.sendMessageList(messages.toList(), receiveUserList = listOf(ForwardTargetInfo(bob.id, "", "", false)))

    private fun text(text: String) = ChatMessageBuilder.buildTextMessage(text)

    /**
     * True if at least one node holds exactly this text. The number of matches does not matter.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** The history page as the chat settings open it. */
    private fun openHistory(): ActivityScenario<Activity> {
        // Closing the chat scenario leaves the settings intent queued for the launch below.
        openChat(bob).use { it.tap("Chat settings") }
        launch<Activity>().use {
            await { shows(bob.nickname) }
            // Starts the history page, whose intent stays queued for the final launch().
            compose.click("查找聊天记录")
        }
        // launch() takes the history intent off the queue. The caller must close the returned
        // scenario.
        return launch()
    }

    /** Types [key] in the search field and lets its half-second debounce pass. */
    private fun search(key: String) {
        // Replaces the whole field, so search("") clears the keyword.
        compose.shown(hasSetTextAction()).performTextReplacement(key)
        compose.waitForIdle()
        // One second of clock time, longer than the half-second debounce, so the search runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The chat screen opened last is bob's chat, located at the message with [content]. */
    private fun assertChatOpensAt(content: String) {
        // Takes the next started intent, so it must be the chat the history just opened.
        val chat = next()
        assertEquals(bob.id, chat.getStringExtra("chatId"))
        val message = chat.getSerializableExtra("locateMessage") as V2TIMMessage
        // A text message is matched by its text and a file message by its file name.
        assertEquals(content, message.textElem?.text ?: message.fileElem?.fileName)
    }

    @Test
    fun keywordListsTheChatsMatchesAndOneOpensTheChatAtIt() {
        // The first and third messages contain "lunch" in different letter cases. The second does
        // not contain it.
        send(text("Lunch at noon?"), text("see http://example.org"), text("lunch moved to one"))
        openHistory().use {
            search("lunch")
            // Both letter cases match, so the search ignores case.
            await { shows("Lunch at noon?") && shows("lunch moved to one") }
            compose.onNodeWithText("see http://example.org").assertDoesNotExist()
            compose.click("Lunch at noon?")
            assertChatOpensAt("Lunch at noon?")
            compose.waitForIdle()
        }
    }

    @Test
    fun categoriesGroupPicturesByMonthOpenThemAndListFiles() {
        // Written to disk so the image message has a real file path.
        val picture = File(app.cacheDir, "sea.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val notes = File(app.cacheDir, "notes.txt").apply { writeText("minutes") }
        send(text("hi"), ChatMessageBuilder.buildImageMessage(picture.path)!!, ChatMessageBuilder.buildFileMessage(Uri.fromFile(notes))!!)
        openHistory().use {
            compose.click("Photos & videos")
            launch<Activity>().use {
                // Pictures are grouped under a year/month header, and one sent just now sits under
                // the current month.
                await { shows(SimpleDateFormat("yyyy/MM").format(Date())) }
                compose.shown(hasContentDescription("image")).performClick()
                // Tapping the picture starts the image browser, which is launched next.
                val browse = next()
                assertEquals(ImageVideoBrowseActivity::class.java.name, browse.component?.className)
                launch<Activity>(browse).use {
                    // The browser passes the picture on to the media detail screen as soon as it
                    // opens.
                    await { shadowOf(app).peekNextStartedActivity() != null }
                    assertEquals(MediaDetailActivity::class.java.name, next().component?.className)
                }
                // isSelectable picks the Files tab rather than some other node with the same text.
                compose.shown(hasText("Files") and isSelectable()).performClick()
                await { shows("notes.txt") }
                compose.click("notes.txt")
                // A file in the list opens the chat at its message, matched by file name.
                assertChatOpensAt("notes.txt")
                compose.waitForIdle()
            }
        }
    }

    @Test
    fun noMatchShowsTheEmptyItemAndAClearedKeywordTheCategories() {
        send(text("Lunch at noon?"))
        openHistory().use {
            // No message contains "dinner", so the empty-result row appears.
            search("dinner")
            await { shows("暂无聊天记录") }
            // Clearing the keyword brings back the categories and removes the empty row.
            search("")
            compose.shown(hasText("Photos & videos")).assertExists()
            compose.onNodeWithText("暂无聊天记录").assertDoesNotExist()
            search("lunch")
            await { shows("Lunch at noon?") }
            // A matching search shows results without the empty row.
            compose.onNodeWithText("暂无聊天记录").assertDoesNotExist()
            compose.waitForIdle()
        }
    }

    @Test
    fun severalKeywordsMatchAllOrAnyOfThem() {
        send(text("Lunch at noon?"), text("lunch moved to one"), text("noon walk"))
        // Waits until all three messages are stored, since the repository is queried directly
        // below.
        await { messages(bob.id).size == 3 }
        fun find(any: Boolean) = run {
            // The boolean argument chooses any keyword (true) or all keywords (false), reading the
            // first page with a page size of 30.
            ChatRepo.searchMessageListByKeywordList("c2c_${bob.id}", listOf("lunch", "noon"), null, any, 0, 30)
        }.second.map { it.onGetDisplayString() }.sorted()
        // Only "Lunch at noon?" contains both "lunch" and "noon", ignoring case.
        assertEquals(listOf("Lunch at noon?"), find(any = false))
        // Each message contains at least one of the two words.
        assertEquals(listOf("Lunch at noon?", "lunch moved to one", "noon walk"), find(any = true))
    }
}
