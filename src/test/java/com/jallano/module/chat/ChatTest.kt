/*
 * Tests the chat features reached after login: chat kit setup, the friend card, name card,
 * location, collect, chat settings, forwarding, mass messages and ChatService calls. ChatPages
 * logs in and adds two friends. Most tests open the chat kit's view-based chat screen with
 * openChat and drive it through the tap, shows and on helpers. Compose pages opened from it are
 * driven through the Compose rule. Started screens are read and launched with next() and launch()
 * in the order they were started. Results are checked in the UI, in the server's records, in
 * ChatRepo queries and in chat kit globals.
 */
package com.jallano.module.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import com.jallano.api.model.ConversationInfo
import com.jallano.api.service.AccountService
import com.jallano.api.service.ChatService
import com.jallano.appname.await
import com.jallano.appname.click
import com.jallano.appname.shown
import com.jallano.appname.type
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.datamodel.MapLocationInfo
import com.jallano.module.chat.model.message.reply.LocationReplyQuoteBean
import com.jallano.module.chat.repo.ChatRepo
import com.jallano.module.chat.ui.forward.ForwardSelectedConversationViewModel
import com.jallano.module.chat.util.ChatUtil
import com.jallano.module.chat.util.CustomAlbumPicker
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuicore.interfaces.ITUINotification
import com.tencent.qcloud.tuikit.timcommon.component.activities.ImageSelectActivity.ImageBean
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIChatFragment
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs
import com.tencent.qcloud.tuikit.tuichat.config.classicui.TUIChatConfigClassic
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder
import com.therouter.TheRouter
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * The chat jobs from the program's start, logged in as "me" with two friends (bob, carol), over the
 * backend and IM stand-ins and the chat kit's stand-in chat screen.
 */
@RunWith(RobolectricTestRunner::class)
class ChatTest : ChatPages() {
    /**
     * Reads isFinishing inside onActivity and returns it, so await can poll it.
     */
    private fun ActivityScenario<out Activity>.finishing(): Boolean {
        var finishing = false
        onActivity { finishing = it.isFinishing }
        return finishing
    }

    /**
     * Types into the chat input, taps Send and waits until a view shows exactly that text.
     */
    private fun ActivityScenario<FragmentActivity>.send(text: String) {
        onActivity { activity ->
            fun View.input(): EditText? = this as? EditText ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).input() } }
            // Throws if the screen has no EditText.
            activity.window.decorView.input()!!.setText(text)
        }
        tap("Send")
        await { shows(text) }
    }

    /**
     * single() throws unless the activity holds exactly one fragment, and the cast throws if it is
     * not the chat fragment.
     */
    private fun ActivityScenario<FragmentActivity>.fragment(): TUIChatFragment {
        lateinit var fragment: TUIChatFragment
        onActivity { fragment = it.supportFragmentManager.fragments.single() as TUIChatFragment }
        return fragment
    }

    @Test
    fun loginSetsUpTheChatKit() {
        // Checks that the login has installed the custom album picker, read receipts and no
        // incoming-message banner.
        assertSame(CustomAlbumPicker, TUIChatConfigClassic.albumPicker)
        assertTrue(TUIChatConfigClassic.messageReadReceiptNeeded)
        assertFalse(TUIChatConfigs.getGeneralConfig().isEnableIncomingBanner)
        openChat(bob).use { chat ->
            // The input's "more" items, highest priority first, and the chat-info entry.
            chat.tap("More")
            // Each item must appear exactly once, and all three are assumed to share the first
            // item's parent.
            chat.on { activity ->
                val items = listOf("Name card", "Location", "Collect").map { activity.views(it).single() }
                val panel = items.first().parent as ViewGroup
                // The indices are already ascending, so the panel lists Name card, Location and
                // Collect in that order.
                assertEquals(items.map(panel::indexOfChild).sorted(), items.map(panel::indexOfChild))
            }
            assertTrue(chat.shows("Chat settings"))
        }
        // A group chat's notice bar shows the group's notice.
        val team = stand.server.groups.addGroup("Team", me, bob).apply { notice = "Meeting at nine" }
        // false opens it as a group chat, unlike the one-to-one chats elsewhere.
        chatService.startChatActivity(team.id, false, team.name)
        launch<FragmentActivity>().use { group -> await { group.shows("Meeting at nine") } }
    }

    @Test
    @Config(qualifiers = "h1000dp") // the friend card's buttons are below the default screen's fold
    fun friendCardOpensTheChatAndTheFriendsMessagesTabListsTheText() {
        // Opens bob's friend card through the router with his user id.
        TheRouter.build("contact/friendInfo").withString("userId", bob.id).navigation()
        launch<Activity>().use {
            compose.click("Send message")
            // "Send message" starts the chat with bob, whose id travels in chatId.
            val chatIntent = next()
            assertEquals(bob.id, chatIntent.getStringExtra("chatId"))
            // Sending here gives bob a conversation to find after the account switch.
            launch<FragmentActivity>(chatIntent).use { chat -> chat.send("hello bob") }
        }
        // Switches the session to bob's account.
        stand.logIn("13800000002", "secret2")
        TheRouter.build("home/main").navigation()
        launch<Activity>().use { home ->
            await { home.shows("hello bob", exact = false) }
            home.tap("hello bob", exact = false)
            // Bob's conversation row opens the chat with the first user.
            assertEquals(me.id, next().getStringExtra("chatId"))
        }
    }

    @Test
    fun nameCardGoesToTheChatAndOpensTheFriendCard() {
        // Sends carol's name card into the chat with bob, then opens her friend card from it.
        openChat(bob).use { chat ->
            chat.tap("More")
            chat.tap("Name card")
            launch<Activity>().use {
                compose.click(carol.nickname)
                // Sends the selection from the name card picker.
                compose.click("发送")
                compose.waitForIdle()
            }
            // Carol's card in the chat with bob, drawn by its holder.
            await { compose.onAllNodesWithText("View name card").fetchSemanticsNodes().isNotEmpty() }
            compose.shown(hasText(carol.nickname)).assertExists()
            // Clicking the card's container opens the friend card, whose intent carries carol's
            // id.
            chat.on { it.findViewById<View>(R.id.cl_container)!!.performClick() }
            assertEquals(carol.id, next().getStringExtra("userId"))
        }
        // The card is stored as one message whose display text is "[Name card]" followed by
        // carol's nickname.
        assertEquals(listOf("[Name card] ${carol.nickname}"), messages(bob.id))
    }

    @Test
    fun locationGoesToTheChatOpensNavigationAndQuotesItsTitle() {
        // Permissions are granted first, so the Location item goes straight to the place picker.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        openChat(bob).use { chat ->
            chat.tap("More")
            chat.tap("Location")
            chat.on {
                // The picker was started for a result, and its intent is needed to answer it.
                val pick = shadowOf(it).nextStartedActivityForResult.intent
                val place = MapLocationInfo("Harbour Cafe", "1 Quay St", 31.23, 121.47)
                // The Parcelable cast selects the putExtra overload for parcelables.
                shadowOf(it).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("locationInfo", place as android.os.Parcelable))
            }
            await { chat.shows("Harbour Cafe") }
            // A click on the map card starts the navigation screen.
            chat.on { it.findViewById<View>(R.id.cl_map_container)!!.performClick() }
            assertEquals("com.jallano.lib.common.ui.map.MapNavigationActivity", next().component?.className)
            // A long click opens the message menu, which offers Reply.
            chat.on { it.findViewById<View>(R.id.cl_map_container)!!.performLongClick() }
            chat.tap("Reply")
            // The reply quote keeps the location's title.
            assertEquals("Harbour Cafe", (chat.fragment().replyQuote as LocationReplyQuoteBean).title)
        }
    }

    @Test
    fun collectSavesATextAndAnUploadedPicture() {
        val picture = File(app.cacheDir, "sea.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The image is sent before the chat opens, so it is already in the list.
        ChatUtil.sendMessageList(listOf(ChatMessageBuilder.buildImageMessage(picture.path)!!), receiveUserList = listOf(ForwardTargetInfo(bob.id, "", "", false)))
        openChat(bob).use { chat ->
            chat.send("see http://example.org")
            // The long click goes to the text view's parent, the bubble, to open the message menu.
            chat.on { it.views("see http://example.org").single().let { v -> (v.parent as View).performLongClick() } }
            chat.tap("Collect")
            // The image message shows as "[Image]".
            chat.on { it.views("[Image]").single().let { v -> (v.parent as View).performLongClick() } }
            chat.tap("Collect")
        }
        val collected = stand.server.collects.collections
        // Collections reach the server asynchronously, so the test waits for both.
        await { collected[me.id]?.size == 2 }
        // In order: the text as type 7 with its content, then the image as type 2 with empty
        // content.
        assertEquals(listOf(7 to "see http://example.org", 2 to ""), collected[me.id]!!.map { it.type to it.content })
        // The image is stored by its uploaded path, not the local file.
        assertTrue(collected[me.id]!![1].images.single().startsWith("upload/"))
    }

    @Test
    fun chatSettingsPinMuteClearHistoryAndBackground() {
        // Both friends get a message first, so both conversations exist.
        val friends = listOf(bob, carol).map { ForwardTargetInfo(it.id, "", "", false) }
        ChatUtil.sendMessageList(listOf(ChatMessageBuilder.buildTextMessage("old")), receiveUserList = friends)
        val cleared = ArrayList<Any?>()
        // Records the friendId of each C2C clear event, to prove exactly one clear happened for
        // bob.
        TUICore.registerEvent("eventUser", "eventSubKeyC2CClearMessage", object : ITUINotification {
            override fun onNotifyEvent(key: String, subKey: String, param: Map<String, Any>?) {
                cleared += param?.get("friendId")
            }
        })
        openChat(bob).use { chat -> chat.tap("Chat settings") }
        // The two switches, pin then do-not-disturb: the clickable rows with no text or description.
        val switch = hasClickAction() and hasAnySibling(hasText("置顶聊天")) and !hasText("", substring = true) and !hasContentDescription("", substring = true)
        launch<Activity>().use { settings ->
            compose.shown(hasText(bob.nickname)).assertExists()
            // Index 0 is the pin switch and index 1 the do-not-disturb switch.
            compose.shown(switch, 0).performClick()
            compose.shown(switch, 1).performClick()
            // The pin is saved asynchronously, so the repository is polled.
            await { run { ChatRepo.isConversationPinned(bob.id, false) } }
            // Do-not-disturb is the one-to-one option for a user, the group option for a group.
            await { run { chatService.isConversationDoNotDisturb(bob.id, true) } }
            assertFalse(run { chatService.isConversationDoNotDisturb(bob.id, false) })

            compose.click("清空聊天记录")
            compose.click("Confirm")
            // Clearing history sends one clear event, for bob only.
            await { cleared == listOf(bob.id) }
            // The repository then holds no messages for bob.
            assertEquals(emptyList<String>(), messages(bob.id))

            compose.click("设置当前聊天背景")
            settings.on {
                val pick = shadowOf(it).nextStartedActivityForResult.intent
                // The picked image has thumbnail "thumb2" and the local path set here.
                val image = ImageBean("thumb2", "full2", false).apply { localPath = "/sdcard/2.png" }
                shadowOf(it).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("data", image))
            }
            // The background is stored under bob's id as the thumbnail and local path joined by a
            // comma.
            assertEquals("thumb2,/sdcard/2.png", TUIChatService.getInstance().chatBackgrounds[bob.id])
            // Tapping bob's name opens his friend card.
            compose.click(bob.nickname)
            assertEquals(bob.id, next().getStringExtra("userId"))
            compose.waitForIdle()
        }
        // A second chat pinned after the first one's history was cleared: the Messages tab lists both.
        openChat(carol).use { chat -> chat.tap("Chat settings") }
        launch<Activity>().use {
            compose.shown(switch, 0).performClick()
            await { run { ChatRepo.isConversationPinned(carol.id, false) } }
        }
        TheRouter.build("home/main").navigation()
        // Not exact: home rows may hold the nickname within longer text.
        launch<Activity>().use { home -> await { home.shows(bob.nickname, exact = false) && home.shows(carol.nickname, exact = false) } }
    }

    @Test
    fun forwardPickerReturnsTheChosenChatsAndTheLeaveMessage() {
        // A message to each friend makes both conversations appear in the picker.
        listOf(bob, carol).forEach {
            ChatUtil.sendMessageList(listOf(ChatMessageBuilder.buildTextMessage("hi")), receiveUserList = listOf(ForwardTargetInfo(it.id, "", "", false)))
        }
        // Multi-select is on and the message count is 2, and the picker's texts below show both.
        val intent = TheRouter.build("chat/forwardSelectConversation").withBoolean("multiSelect", true)
            .withInt("forwardMessageCount", 2).createIntent(app)
        // Launched for a result, so the returned data can be read.
        ActivityScenario.launchActivityForResult<Activity>(intent).use { scenario ->
            compose.click("多选")
            compose.click(bob.nickname)
            compose.click(carol.nickname)
            // The send button counts the two chosen chats.
            compose.click("发送(2)")
            // The summary line carries the count of 2 passed in the intent.
            compose.shown(hasText("[逐条转发]共2条消息")).assertExists()
            compose.type("给朋友留言", "fyi")
            compose.click("发送")
            // Sending finishes the picker with RESULT_OK.
            assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
            val data = scenario.result.resultData
            // The chats come back in the order they were picked, with the leave message alongside.
            assertEquals(listOf(bob.id, carol.id), data.getParcelableArrayListExtra("selectedList", ForwardTargetInfo::class.java)!!.map { it.id })
            assertEquals("fyi", data.getStringExtra("leaveMessage"))
            compose.waitForIdle()
        }
    }

    @Test
    fun forwardSelectionConfirmsASingleChoiceTogglesAndSelectsAll() {
        // Drives the view model directly, with no screen.
        val model = ForwardSelectedConversationViewModel(app)
        val (a, b) = listOf("u1", "u2").map { ConversationInfo(it, it, "", "", false, 0) }
        val all = listOf(a, b)
        // One by one, a tap confirms that chat at once and selects nothing.
        model.clickItem(a, all)
        assertEquals(listOf("u1"), model.forwardDialogInfo.value!!.targetList.map { it.id })
        assertTrue(model.selectedList.isEmpty())
        model.updateSelectMode(true)
        model.clickItem(a, all)
        model.clickItem(b, all)
        // Picking every chat one at a time turns selectAll on.
        assertTrue(model.selectAll.value)
        model.clickItem(a, all)
        // Tapping a selected chat unselects it and turns selectAll off.
        assertEquals(listOf("u2"), model.selectedList.map { it.id })
        assertFalse(model.selectAll.value)
        model.onClickSelectAll(all)
        // Select all keeps u2 first and appends the missing u1.
        assertEquals(listOf("u2", "u1"), model.selectedList.map { it.id })
        model.onClickSelectAll(all)
        // A second select all clears the selection.
        assertTrue(model.selectedList.isEmpty())
        // The state writes are announced to compose on the main looper: let that run.
        compose.waitForIdle()
    }

    @Test
    fun massMessageReachesTheFriendAndClosesThePickers() {
        // Sends one message to bob through the mass message flow and checks that both pickers
        // close.
        TheRouter.build("chat/massMessage").navigation()
        launch<Activity>().use {
            compose.click("To friends")
            launch<Activity>().use { pick ->
                compose.click(bob.nickname)
                // The next button counts the one chosen friend.
                compose.click("下一步(1)")
                launch<Activity>().use { edit ->
                    // An empty message can't be sent.
                    compose.onNode(hasText("Send") and hasClickAction()).assertIsNotEnabled()
                    // The picker's search field is still there, under this screen.
                    compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("hi all")
                    compose.click("Send")
                    // Sending finishes both the friend picker and the edit screen.
                    await { pick.finishing() && edit.finishing() }
                }
            }
        }
        // Bob's session reads his chat with the first user, which holds exactly the mass message.
        stand.logIn("13800000002", "secret2")
        assertEquals(listOf("hi all"), messages(me.id))
    }

    @Test
    fun chatServiceStartsCallsReportsChatsAndFollowsTheTypingSetting() {
        // TUICallKit.calls records each call started, and the last one is a video call to bob.
        chatService.singleCall(app, bob.id, isVideo = true)
        assertEquals(bob.id to TUICallDefine.MediaType.Video, TUICallKit.calls.last())
        val bundle = chatService.getChatActivityBundle("g1", false, null)
        // A group bundle given null as the last argument holds chat type 2 and group type
        // "Public".
        assertEquals(listOf(2, "Public"), listOf(bundle.getInt("chatType"), bundle.getString("groupType")))
        chatService.reportCurrentSingleChatId(bob.id)
        // A fresh router lookup returns the id reported above.
        assertEquals(bob.id, TheRouter.get(ChatService::class.java)!!.getCurrentSingleChatId())

        // Sets the logged-in user's "typing" config to 2 on the server.
        stand.server.accounts.user("13800000001")!!.config["typing"] = 2
        // Fetches the user's config again so the app has the new value before updateShowTyping
        // reads it.
        run { TheRouter.get(AccountService::class.java)!!.fetchUserConfig() }
        chatService.updateShowTyping()
        // With typing set to 2, the chat kit's typing indicator is off.
        assertFalse(TUIChatConfigClassic.enableTypingIndicator)
    }
}
