/*
 * Exercises the contact module under Robolectric through ContactPages, whose helpers (logIn, user,
 * open, seen, gone, call, contacts) are used unqualified here. Each test seeds users, friendships
 * and groups on the server, then drives screens by their text. It checks the activity each tap
 * starts, by class name or extras, and the server's state afterwards. Switching accounts means
 * calling logIn again, so a `call` runs as whoever logged in last.
 */
package com.jallano.module.contact

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher.Companion.keyIsDefined
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.jallano.api.service.ContactService
import com.jallano.appname.answered
import com.jallano.appname.await
import com.jallano.appname.click
import com.jallano.appname.shown
import com.jallano.appname.type
import com.jallano.lib.common.ui.contact.ContactsListPage
import com.jallano.lib.common.ui.scan.QrCodeScannerActivity
import com.jallano.module.account.ui.report.ReportActivity
import com.jallano.module.chat.ui.forward.ForwardSelectFriendActivity
import com.jallano.module.chat.ui.mass.home.MassMessageHomeActivity
import com.jallano.module.contact.repo.ContactRepo
import com.jallano.module.contact.ui.friend.notification.FriendNotificationActivity
import com.jallano.module.contact.ui.group.card.GroupCardActivity
import com.jallano.module.contact.ui.search.SearchUserActivity
import com.tencent.qcloud.tuikit.tuicontact.config.TUIContactConfig
import com.therouter.TheRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Adding friends, search, friend requests, the friend card, the black list, the group card, the
 * contacts tab and the contact service, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner::class)
class ContactTest : ContactPages() {
    @Test
    fun addFriendShowsOwnIdAndOpensSearchAndScanner() {
        val me = logIn()
        open("contact/addFriend") {
            // The shown ID is the user's id with "yl" in front.
            seen("My ID: yl${me.id}")
            compose.click("Search by user ID or group ID")
            assertEquals(SearchUserActivity::class.java.name, started())
            compose.click("扫一扫")
            assertEquals(QrCodeScannerActivity::class.java.name, started())
        }
    }

    @Test
    fun searchFindsAUserToAddAndAGroupToOpen() {
        val bob = user(BOB)
        val me = logIn()
        val team = stand.server.groups.addGroup("Team", bob)
        open("contact/search") {
            search(bob.id)
            seen("User 0002")
            compose.click("Add")
            compose.type("Say hello", "Hi Bob")
            compose.type("Remark for this friend", "Bobby")
            compose.click("Send")
            // The server stores the greeting as the pending request from me to Bob.
            await { contacts.waitingRequest(me.id, bob.id) == "Hi Bob" }
            // The page re-runs its search once the request's answer is back: that search's answer
            // comes in before the group is searched.
            await { ShadowToast.getTextOfLatestToast() == "发送好友申请成功" }
            answered()

            search(team.id)
            seen("Team")
            compose.click("Team")
            // nextStartedActivity takes the intent off the queue, so its extras can be read here.
            val card = shadowOf(app).nextStartedActivity
            assertEquals(GroupCardActivity::class.java.name, card.component?.className)
            assertEquals(team.id, card.getStringExtra("groupId"))
        }
    }

    @Test
    fun acceptedRequestMakesFriendsOnBothSides() {
        val bob = user(BOB)
        logIn()
        // The request is sent as me through the repository with no screen; then Bob logs in to
        // answer it.
        call { ContactRepo.addFriend(bob.id, "Hi Bob", "Bobby", 1) }
        logIn(BOB)
        open("contact/friendNotification") {
            seen("Hi Bob")
            compose.click("Accept")
            seen("Accepted")
        }
        val service = TheRouter.get(ContactService::class.java)!!
        assertEquals(listOf("User 0001"), call { service.getFriendList()!! }.map { it.displayName })
        logIn(ME)
        assertEquals(listOf("Bobby"), call { service.getFriendList()!! }.map { it.displayName })
    }

    @Test
    fun friendCardSetsRemarkShowsCommonGroupsSharesReportsAndDeletes() {
        val bob = user(BOB)
        val me = logIn()
        contacts.befriend(me, bob)
        stand.server.groups.addGroup("Team", bob, me)
        stand.server.groups.addGroup("Solo", me)
        open("contact/friendInfo", "userId" to bob.id) { card ->
            compose.click("Remark")
            openStarted { remark ->
                compose.shown(hasSetTextAction()).performTextReplacement("Bobby")
                compose.click("Done")
                // The remark page closes once the remark is saved, and the card then shows the new
                // name.
                await { finishing(remark) }
            }
            seen("Bobby")

            compose.click("和TA的共同群聊")
            // Common groups: those both are in.
            openStarted {
                seen("Team")
                // Solo has only me as a member, so it must not be listed.
                assertTrue(compose.onAllNodes(hasText("Solo")).fetchSemanticsNodes().isEmpty())
            }

            compose.click("把TA推荐给好友")
            // The share and report pages start asynchronously, so the test waits for an intent
            // before reading it.
            await { shadowOf(app).peekNextStartedActivity() != null }
            assertEquals(ForwardSelectFriendActivity::class.java.name, started())
            compose.click("举报")
            await { shadowOf(app).peekNextStartedActivity() != null }
            val report = shadowOf(app).nextStartedActivity
            assertEquals(ReportActivity::class.java.name, report.component?.className)
            assertEquals(bob.id, report.getStringExtra("id"))

            compose.click("删除好友")
            compose.click("Confirm")
            await { finishing(card) }
        }
        // Both directions are checked, so neither side keeps the friendship.
        assertFalse(contacts.areFriends(me.id, bob.id) || contacts.areFriends(bob.id, me.id))
    }

    /** Bob accepts everyone (friend verification off): the card turns into a friend's at once. */
    @Test
    fun strangerCardAddsAUserWhoNeedsNoVerification() {
        val bob = user(BOB).apply { config["friendVerification"] = 2 }
        logIn()
        open("contact/friendInfo", "userId" to bob.id) {
            compose.click("Add friend")
            compose.click("Send")
            // The delete action appears only once the card has become a friend's card.
            seen("删除好友")
        }
    }

    @Test
    fun blackListShowsBlockedUsersAndUnblocks() {
        val bob = user(BOB)
        val me = logIn()
        call { ContactRepo.blockFriend(bob.id) }
        open("contact/blackList") {
            seen("User 0002")
            compose.click("Unblock")
            gone("User 0002")
        }
        assertFalse(contacts.blocks(me.id, bob.id))
    }

    @Test
    fun groupCardShowsTheGroupAndJoins() {
        val bob = user(BOB)
        val me = logIn()
        val team = stand.server.groups.addGroup("Team", bob).apply { notice = "Be nice" }
        open("contact/groupCard", "groupId" to team.id, "from" to 2) {
            seen("Be nice")
            // Bob alone gives 1 member. After the request the count is 2, so the join took effect
            // without approval.
            seen("1 members")
            compose.click("加入群聊")
            compose.type("Why you want to join", "Hello")
            compose.click("Send")
            seen("2 members")
        }
        // The server confirms what the card shows.
        assertTrue(stand.server.groups.isMember(team.id, me.id))
    }

    @Test
    fun contactsTabCountsRequestsAndListsEntriesAndFriends() {
        val carol = user(CAROL)
        val me = logIn()
        contacts.befriend(me, carol)
        logIn(BOB)
        call { ContactRepo.addFriend(me.id, "Hi", "", 1) }
        logIn(ME)
        open("home/main") {
            // The "1" is the badge for Bob's pending request.
            seen("1")
            compose.click("Contacts")
            listOf("Group notifications", "Blocked users").forEach { seen(it) }
            compose.click("User 0003")
            // Carol is listed under her default name; tapping her opens a page carrying her id.
            assertEquals(carol.id, shadowOf(app).nextStartedActivity.getStringExtra("userId"))
            compose.click("New friends")
            assertEquals(FriendNotificationActivity::class.java.name, started())
            compose.click("Mass message")
            assertEquals(MassMessageHomeActivity::class.java.name, started())
        }
    }

    @Test
    fun contactServiceAnswersFromTheServer() {
        val bob = user(BOB)
        val me = logIn()
        contacts.befriend(me, bob)
        val team = stand.server.groups.addGroup("Team", me, bob).apply { notice = "Be nice" }
        val service = TheRouter.get(ContactService::class.java)!!
        assertTrue(call { service.getFriendInfo(bob.id)!! }.isFriend)
        assertEquals(listOf("Team"), call { service.getGroupLIst()!! }.map { it.name })
        assertEquals(2, call { service.getGroupInfo(team.id)!! }.memberCount)
        assertEquals("Be nice", call { service.getGroupNotice(team.id) })
        assertEquals(0, call { service.getUserVipLevel(me.id) })
        service.enableShowUserStatus(true)
        assertTrue(TUIContactConfig.getInstance().isShowUserStatus)
    }

    /** The friend picker's search page (lib/common), as the forward and gift pickers host it. */
    @Test
    fun contactsSearchPageIndexesFriendsByPinyinAndFilters() {
        val me = logIn()
        listOf(user(BOB).apply { nickname = "Bob" }, user(CAROL).apply { nickname = "张三" }).forEach { contacts.befriend(me, it) }
        // A Compose state, so assigning a new key recomposes the page with it.
        var key by mutableStateOf("")
        Robolectric.buildActivity(ComponentActivity::class.java).setup().use { host ->
            host.get().setContent { ContactsListPage(key, multiSelect = false) {} }
            seen("张三")
            val texts = { compose.onAllNodes(keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].joinToString() } }
            // Each section letter comes before its entries: Bob under B, and 张三 under Z by its
            // pinyin initial.
            assertEquals(listOf("B", "Bob", "Z", "张三"), texts().take(4))
            key = "bo"
            gone("张三")
            // "bo" still finds "Bob", so matching ignores case.
            assertEquals("Bob", texts().first())
            // The key is plain text: a dot matches only a dot.
            key = "."
            gone("Bob")
        }
    }

    @Test
    fun searchWithAnUnknownOrEmptyIdFindsNothing() {
        val bob = user(BOB)
        logIn()
        open("contact/search") {
            search(bob.id)
            seen("User 0002")
            // An unknown id clears the previous result. Searching Bob again brings him back, so
            // the later empty search really clears the list.
            search("424242")
            gone("User 0002")
            search(bob.id)
            seen("User 0002")
            search("")
            gone("User 0002")
        }
    }

    @Test
    fun addingOneselfIsRefused() {
        val me = logIn()
        open("contact/search") {
            search(me.id)
            seen("User 0001")
            compose.click("Add")
            compose.click("Send")
            await { ShadowToast.getTextOfLatestToast() == "You can't add yourself as a friend" }
        }
        // The refusal leaves no pending request on the server.
        assertNull(contacts.waitingRequest(me.id, me.id))
    }

    @Test
    fun blockedFriendStaysAFriend() {
        val bob = user(BOB)
        val me = logIn()
        contacts.befriend(me, bob)
        open("contact/friendInfo", "userId" to bob.id) {
            blockSwitch().performClick()
            // Blocking is asynchronous, so wait for the server to record it.
            await { contacts.blocks(me.id, bob.id) }
            seen("删除好友")
        }
        // Blocking keeps the friendship on the server.
        assertTrue(contacts.areFriends(me.id, bob.id))
    }

    @Test
    fun refusedRequestLeavesStrangersAndCountsNoMore() {
        val bob = user(BOB)
        val me = logIn()
        call { ContactRepo.addFriend(bob.id, "Hi", "", 1) }
        logIn(BOB)
        open("contact/friendNotification") {
            compose.click("Refuse")
            seen("Refused")
        }
        assertFalse(contacts.areFriends(bob.id, me.id))
        // The notification count is read back from the server as Bob, who refused the request.
        assertEquals(0, call { ContactRepo.getContactNotificationCount() }.count)
    }
}
