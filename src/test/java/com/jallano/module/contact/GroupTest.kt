/*
 * Drives the group pages through their router paths against the server held by `stand`, then
 * checks the server's group records and the app's own service calls. Each test builds users and
 * groups directly on that server, logs in with `logIn`, opens a page with `open` or `openStarted`,
 * acts through the Compose rule, and waits on server state before asserting. `noticeFromTheChat`
 * works differently: it launches the group chat as a View-based activity, taps its notice bar,
 * runs the notice page for a result, and hands that result back to the chat. Calling `logIn` again
 * between steps changes whose view the service calls return.
 */
package com.jallano.module.contact

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import com.jallano.api.service.ChatService
import com.jallano.api.service.ContactService
import com.jallano.appname.await
import com.jallano.appname.click
import com.jallano.appname.shown
import com.jallano.module.contact.repo.ContactRepo
import com.therouter.TheRouter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.decodeBarcode

/**
 * The group pages: creating a group, its notice, inviting and removing members, the member list
 * and card, join requests and the group's QR code, each with the rules it rests on.
 */
@RunWith(RobolectricTestRunner::class)
class GroupTest : ContactPages() {
    /**
     * A getter, so each use reads the server that `stand` currently holds.
     */
    private val groups get() = stand.server.groups

    /**
     * Checks once, without waiting, unlike `gone`. Callers use it only after `seen` has shown the
     * page is loaded.
     */
    private fun absent(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty()

    @Test
    fun createdGroupHasThePickedFriendsAndIsInTheirLists() {
        val bob = user(BOB)
        val carol = user(CAROL)
        val me = logIn()
        // Befriended so that the picker has both of them to offer.
        listOf(bob, carol).forEach { contacts.befriend(me, it) }
        // As the home screen's "+" menu opens it.
        open("contact/createGroup") { picker ->
            seen("User 0002")
            // Nothing picked: no next step.
            compose.click("Next")
            // `started()` takes the next queued intent off the application's list. A null
            // therefore also means that `openStarted` below gets the intent from the later tap on
            // Next.
            assertEquals(null, started())
            compose.click("User 0002")
            compose.click("User 0003")
            compose.click("Next")
            // Launches the info page from the intent queued by the second tap on Next.
            openStarted { info ->
                compose.shown(hasSetTextAction() and hasText("User 0002", substring = true)).performTextReplacement("Team")
                compose.click("Create")
                // Both the info page and the picker must finish, so creating the group closes the
                // whole flow.
                await { finishing(info) && finishing(picker) }
            }
        }
        // Gets the app's own service from the router. Its calls go through `call` so that they run
        // on the main thread.
        val service = TheRouter.get(ContactService::class.java)!!
        assertEquals(listOf("Team"), call { service.getGroupLIst()!! }.map { it.name })
        logIn(BOB)
        // After `logIn(BOB)`, the same service answers for Bob, so the group shows up in his list
        // too.
        assertEquals(listOf("Team"), call { service.getGroupLIst()!! }.map { it.name })
        // `single()` fails unless Bob sees exactly one group. Its id is then used to check Carol's
        // membership on the server.
        assertTrue(groups.isMember(call { service.getGroupLIst()!! }.single().id, carol.id))
    }

    /**
     * The group chat of [groupId] as the app opens it, showing [notice] in its notice bar; a tap on
     * the bar opens the notice page ([steps]); when the page [answers], the bar shows its notice.
     */
    private fun noticeFromTheChat(groupId: String, notice: String, answers: Boolean, steps: (ActivityScenario<Activity>) -> Unit) {
        // Queues the chat's intent on the application, and the next line launches it from there.
        TheRouter.get(ChatService::class.java)!!.startChatActivity(groupId, false, "Team")
        ActivityScenario.launch<FragmentActivity>(shadowOf(app).nextStartedActivity).use { chat ->
            fun bar(text: String): List<View> {
                val views = ArrayList<View>()
                // `findViewsWithText` with `FIND_VIEWS_WITH_TEXT` collects the views whose text
                // contains the given string, ignoring case.
                chat.onActivity { it.window.decorView.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT) }
                return views
            }
            await { bar(notice).isNotEmpty() }
            lateinit var asked: Intent
            chat.onActivity {
                (bar(notice).first().parent as View).performClick()
                // Keeps the recorded intent so that `receiveResult` can later match the result to
                // this request.
                asked = shadowOf(it).nextStartedActivityForResult.intent
            }
            // Launched for a result so that `page.result` can be read once the page finishes.
            ActivityScenario.launchActivityForResult<Activity>(asked).use { page ->
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
                steps(page)
                // A member who only reads gets no result, so nothing is checked or handed back.
                if (answers) {
                    // `page.result` waits for the activity to finish before returning its result.
                    assertEquals(Activity.RESULT_OK, page.result.resultCode)
                    val answer = page.result.resultData
                    chat.onActivity { shadowOf(it).receiveResult(asked, Activity.RESULT_OK, answer) }
                    // The bar must now show the notice carried back in the `groupNotice` extra,
                    // for example "Be kind".
                    await { bar(answer.getStringExtra("groupNotice")!!).isNotEmpty() }
                }
            }
        }
    }

    @Test
    fun ownerEditsTheNoticeFromTheGroupChatAndMembersOnlyReadIt() {
        val bob = user(BOB)
        val me = logIn()
        // Sets the notice on the server's group object. `team` is kept so that the saved notice
        // can be read back after the edit.
        val team = groups.addGroup("Team", me, bob).apply { notice = "Be nice" }
        noticeFromTheChat(team.id, "Be nice", answers = true) { page ->
            seen("Be nice")
            compose.click("Edit")
            compose.shown(hasSetTextAction()).performTextReplacement("Be kind")
            compose.click("Save")
            await { finishing(page) }
        }
        assertEquals("Be kind", team.notice)
        logIn(BOB)
        noticeFromTheChat(team.id, "Be kind", answers = false) {
            seen("Be kind")
            // Bob is a member and not the owner: his notice page offers no Edit.
            assertTrue(absent("Edit"))
        }
    }

    @Test
    fun invitedFriendsJoinAndMembersCantBeInvitedTwice() {
        val bob = user(BOB).apply { config["groupVerification"] = 2 }
        val carol = user(CAROL)
        val dave = user("13800000004").apply { config["groupVerification"] = 2 }
        val me = logIn()
        listOf(bob, carol).forEach { contacts.befriend(me, it) }
        // Carol is a member from the start, which makes her the row already in the group.
        val team = groups.addGroup("Team", me, carol)
        open("contact/groupMemberInvite", "groupId" to team.id) {
            seen("User 0003")
            // Carol is in already: her row is locked.
            compose.click("User 0003")
            compose.click("User 0002")
            // The count is of picked rows: the tap on Carol added nothing, so only Bob's pick
            // counts, giving 1.
            compose.click("Invite (1)")
            await { groups.isMember(team.id, bob.id) }
        }
        // The router action that other parts send.
        TheRouter.build("therouter://action/groupInviteFriend").withString("groupId", team.id)
            .withObject("userIdList", listOf(dave.id)).action()
        // Dave was never befriended, yet the action adds him by id.
        await { groups.isMember(team.id, dave.id) }
    }

    @Test
    fun ownerRemovesMembersButNotHimself() {
        val bob = user(BOB)
        val me = logIn()
        val team = groups.addGroup("Team", me, bob)
        open("contact/groupMemberKick", "groupId" to team.id) {
            seen("User 0002")
            // The owner's own row takes no pick, so after Bob's tap the button reads "Remove (1)".
            compose.click("User 0001")
            compose.click("User 0002")
            compose.click("Remove (1)")
            await { !groups.isMember(team.id, bob.id) }
        }
        // The owner stays a member after the removal.
        assertTrue(groups.isMember(team.id, me.id))
    }

    @Test
    fun memberCardFromTheListAddsAndBlocks() {
        val bob = user(BOB)
        val me = logIn()
        val team = groups.addGroup("Team", me, bob)
        open("contact/groupMemberList", "groupId" to team.id) {
            // Two members: the owner and Bob.
            seen("Members (2)")
            compose.click("User 0002")
            // Opens the member card that the tap on Bob's row started.
            openStarted {
                compose.click("Add friend")
                compose.click("Send")
                await { contacts.waitingRequest(me.id, bob.id) != null }
                // `blockSwitch` finds the card's single clickable node that has no text and no
                // role.
                blockSwitch().performClick()
                await { contacts.blocks(me.id, bob.id) }
            }
        }
    }

    @Test
    fun ownerAcceptsAJoinRequest() {
        val bob = user(BOB)
        val me = logIn()
        // With approval on, a join request leaves Bob outside until the owner acts, which the next
        // assert checks.
        val team = groups.addGroup("Team", me).apply { approval = true }
        logIn(BOB)
        // Runs the app's repository call as Bob, on the main thread.
        call { ContactRepo.joinGroup(team.id, "Let me in", 2) }
        assertFalse(groups.isMember(team.id, bob.id))
        // Logs the owner back in to see the request.
        logIn(ME)
        open("contact/groupNotification") {
            seen("Let me in")
            compose.click("Accept")
            seen("Accepted")
        }
        // Accepting the request on the page made Bob a member on the server.
        assertTrue(groups.isMember(team.id, bob.id))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun groupQrCodeShowsTheGroupsCode() {
        val me = logIn()
        val team = groups.addGroup("Team", me)
        // The server issues the code, and the page receives it as the `groupQrcode` extra.
        val code = stand.server.qrcodes.issueGroupCode(team)
        open("contact/groupQrcode", "groupId" to team.id, "groupName" to "Team", "groupAvatar" to "", "groupQrcode" to code) { page ->
            seen("Team")
            page.onActivity {
                val view = it.window.decorView
                // A bitmap the size of the whole window, so everything drawn on screen is
                // captured.
                val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(picture))
                // The decoded picture must equal the issued code, so the page has to encode
                // exactly the string it was given.
                assertEquals(code, decodeBarcode(picture))
            }
        }
    }
}
