package com.jallano.module.contact

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher.Companion.keyIsDefined
import androidx.compose.ui.test.SemanticsMatcher.Companion.keyNotDefined
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jallano.api.service.ContactService
import com.jallano.appname.Stand
import com.jallano.appname.await
import com.jallano.appname.click
import com.jallano.appname.type
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.ui.contact.ContactsListPage
import com.jallano.lib.common.ui.scan.QrCodeScannerActivity
import com.jallano.module.account.ui.report.ReportActivity
import com.jallano.module.contact.repo.ContactRepo
import com.jallano.module.contact.ui.friend.notification.FriendNotificationActivity
import com.jallano.module.contact.ui.group.card.GroupCardActivity
import com.jallano.module.contact.ui.search.SearchUserActivity
import com.jallano.stub.server.AccountRoutes
import com.tencent.qcloud.tuikit.tuicontact.config.TUIContactConfig
import com.therouter.TheRouter
import com.therouter.router.Navigator
import com.therouter.router.defaultNavigationCallback
import com.therouter.router.interceptor.NavigationCallback
import java.time.Duration
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The contact pages as the app opens them (its routes), logged in against the backend stand-in:
 * adding friends, search, friend requests, the friend card, the black list, the group card, the
 * contacts tab and the contact service, then the rules they rest on. Chat and account pages have
 * no route yet: the navigation asked for is checked.
 */
@RunWith(RobolectricTestRunner::class)
// A phone's height: the friend card's last rows fit on it. A width qualifier above 320dp would
// stall a text field in a dialog under Robolectric (robolectric/robolectric#8460).
@Config(qualifiers = "h891dp")
class ContactTest {
    companion object {
        private const val ME = "13800000001"
        private const val BOB = "13800000002"
        private const val CAROL = "13800000003"
    }

    private val stand = Stand()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val contacts get() = stand.server.contacts

    /** The pages asked for that have no route yet. */
    private val asked = ArrayList<Navigator>()

    @Before
    fun catchLostNavigations() = defaultNavigationCallback(object : NavigationCallback() {
        override fun onLost(navigator: Navigator, requestCode: Int) {
            asked += navigator
        }
    })

    @After
    fun forgetNavigations() = defaultNavigationCallback(NavigationCallback())

    private fun user(phone: String) = stand.server.accounts.addUser(phone, "secret1")

    /** The program's start and a login; the stand-in's user. */
    private fun logIn(phone: String = ME): AccountRoutes.User {
        stand.logIn(phone, "secret1")
        return stand.server.accounts.user(phone)!!
    }

    /** Runs the app's own code on the main thread, as its view models do. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> call(block: suspend () -> T): T {
        val job = MainScope().async { block() }
        await { job.isCompleted }
        return job.getCompleted()
    }

    private fun started(): String? = shadowOf(app).nextStartedActivity?.component?.className

    /** Opens [path] as the app does, with [extras], and runs [steps] on the page. */
    private fun open(path: String, vararg extras: Pair<String, Any>, steps: (ActivityScenario<Activity>) -> Unit) {
        var navigator = TheRouter.build(path)
        extras.forEach { (key, value) -> navigator = if (value is Int) navigator.withInt(key, value) else navigator.withString(key, "$value") }
        navigator.navigation()
        openStarted(steps)
    }

    /** The page the app started last; its buttons ignore taps in their first second. */
    private fun openStarted(steps: (ActivityScenario<Activity>) -> Unit) =
        ActivityScenario.launch<Activity>(shadowOf(app).nextStartedActivity).use { page ->
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            steps(page)
            compose.waitForIdle()
        }

    private fun seen(text: String) = await { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun gone(text: String) = await { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    private fun finishing(page: ActivityScenario<Activity>): Boolean {
        var finishing = false
        page.onActivity { finishing = it.isFinishing }
        return finishing
    }

    private fun search(id: String) = compose.onNode(hasSetTextAction()).run {
        performTextReplacement(id)
        performImeAction()
    }

    @Test
    fun addFriendShowsOwnIdAndOpensSearchAndScanner() {
        val me = logIn()
        open("contact/addFriend") {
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
            await { contacts.waitingRequest(me.id, bob.id) == "Hi Bob" }

            search(team.id)
            seen("Team")
            compose.click("Team")
            val card = shadowOf(app).nextStartedActivity
            assertEquals(GroupCardActivity::class.java.name, card.component?.className)
            assertEquals(team.id, card.getStringExtra("groupId"))
        }
    }

    @Test
    fun acceptedRequestMakesFriendsOnBothSides() {
        val bob = user(BOB)
        logIn()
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
        open("contact/friendInfo", "userId" to bob.id) { card ->
            compose.click("Remark")
            openStarted { remark ->
                compose.onNode(hasSetTextAction()).performTextReplacement("Bobby")
                compose.click("Done")
                await { finishing(remark) }
            }
            seen("Bobby")

            compose.click("和TA的共同群聊")
            openStarted { seen("Team") }

            compose.click("把TA推荐给好友")
            compose.click("举报")
            await { asked.size == 1 && shadowOf(app).peekNextStartedActivity() != null }
            assertEquals(bob.id, (asked[0].optObject("nameCardUserInfo") as ForwardTargetInfo).id)
            val report = shadowOf(app).nextStartedActivity
            assertEquals(ReportActivity::class.java.name, report.component?.className)
            assertEquals(bob.id, report.getStringExtra("id"))

            compose.click("删除好友")
            compose.click("Confirm")
            await { finishing(card) }
        }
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
            seen("1 members")
            compose.click("加入群聊")
            compose.type("Why you want to join", "Hello")
            compose.click("Send")
            seen("2 members")
        }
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
            seen("1")
            compose.click("Contacts")
            listOf("Group notifications", "Blocked users").forEach { seen(it) }
            compose.click("User 0003")
            assertEquals(carol.id, shadowOf(app).nextStartedActivity.getStringExtra("userId"))
            compose.click("New friends")
            assertEquals(FriendNotificationActivity::class.java.name, started())
            compose.click("Mass message")
            await { asked.singleOrNull()?.simpleUrl == "chat/massMessage" }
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
        var key by mutableStateOf("")
        Robolectric.buildActivity(ComponentActivity::class.java).setup().use { host ->
            host.get().setContent { ContactsListPage(key, multiSelect = false) {} }
            seen("张三")
            val texts = { compose.onAllNodes(keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].joinToString() } }
            assertEquals(listOf("B", "Bob", "Z", "张三"), texts().take(4))
            key = "bo"
            gone("张三")
            assertEquals("Bob", texts().first())
        }
    }

    @Test
    fun searchWithAnUnknownOrEmptyIdFindsNothing() {
        val bob = user(BOB)
        logIn()
        open("contact/search") {
            search(bob.id)
            seen("User 0002")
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
        assertNull(contacts.waitingRequest(me.id, me.id))
    }

    @Test
    fun blockedFriendStaysAFriend() {
        val bob = user(BOB)
        val me = logIn()
        contacts.befriend(me, bob)
        open("contact/friendInfo", "userId" to bob.id) {
            // The block switch: the one clickable with neither text nor role.
            compose.onNode(hasClickAction() and keyNotDefined(SemanticsProperties.Text) and keyNotDefined(SemanticsProperties.Role)).performClick()
            await { contacts.blocks(me.id, bob.id) }
            seen("删除好友")
        }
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
        assertEquals(0, call { ContactRepo.getContactNotificationCount() }.count)
    }
}
