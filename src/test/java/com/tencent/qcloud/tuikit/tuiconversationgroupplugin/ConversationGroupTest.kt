/*
 * Drives the conversation-group plugin through Robolectric after a login. The @Before step sets
 * the plan abilities, logs in and waits until the profile-settings extension is registered,
 * because openSettings needs to find exactly one entry. openSettings clicks that entry and
 * launches the activity the click started. addGroup clicks the add row, launches the add page from
 * the intent that the settings page started for a result, types a name and presses Save. Outcomes
 * are read from the add page's result, the plugin service's name list, toasts, the IM SDK's
 * filtered conversation list and ImCloud's groups for each user.
 */
package com.tencent.qcloud.tuikit.tuiconversationgroupplugin

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jallano.appname.Stand
import com.jallano.appname.await
import com.tencent.imsdk.v2.ImCloud
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.classicui.page.AddConversationGroupActivity
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.classicui.page.ConversationGroupSettingActivity
import conversationgroup2.ConversationGroupUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The conversation-group plugin as the chat kit loads it (the app's start) and calls it: its
 * settings entry, the setting page with its add page, and the conversation menu's "Add to group".
 */
@RunWith(RobolectricTestRunner::class)
class ConversationGroupTest {
    @get:Rule
    val stand = Stand()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val service get() = TUIConversationGroupService.getInstance()

    @Before
    fun start() {
        // The app's IM plan includes conversation groups (1024) and their plugin (1 shl 37).
        ImCloud.commercialAbilities = 1024L or (1L shl 37)
        stand.logIn()
        // The kit's check of the plan's abilities answers after the login.
        await { TUICore.getExtensionList("ProfileSettingsViewClassicID", null).isNotEmpty() }
    }

    /**
     * Collects every view under the window's decor view whose text matches, using
     * findViewsWithText with FIND_VIEWS_WITH_TEXT. Callers' single() then fails on zero matches or
     * on several.
     */
    private fun Activity.views(text: String) = ArrayList<View>()
        .also { window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }

    /** The setting page as the profile settings' entry opens it. */
    private fun openSettings(): ActivityScenario<ConversationGroupSettingActivity> {
        // single() fails the test unless exactly one profile-settings extension is registered. Its
        // data map must hold the clickable view under "view".
        val entry = TUICore.getExtensionList("ProfileSettingsViewClassicID", null).single()
        (entry.data!!["view"] as View).performClick()
        // nextStartedActivity removes the intent that the click started from the shadow
        // application's queue, so each openSettings call consumes it.
        return ActivityScenario.launch(shadowOf(app).nextStartedActivity)
    }

    /** Names a group on the add page that [settings] starts; the page's result goes back to it. */
    private fun addGroup(settings: ActivityScenario<ConversationGroupSettingActivity>, name: String): ActivityScenario<AddConversationGroupActivity> {
        // onActivity runs its block before it returns, so started is set before the launch below
        // reads it.
        lateinit var started: Intent
        settings.onActivity {
            it.findViewById<View>(R.id.add_group_layout)!!.performClick()
            // peek leaves the intent on the settings activity's queue of activities started for a
            // result. The first test later takes it with nextStartedActivityForResult to hand the
            // add page's result back.
            started = shadowOf(it).peekNextStartedActivityForResult()!!.intent
        }
        val page = ActivityScenario.launchActivityForResult<AddConversationGroupActivity>(started)
        page.onActivity {
            // The page's text field is the first EditText found by a depth-first walk of its
            // views.
            it.window.decorView.input()!!.setText(name)
            it.views("Save").single().performClick()
        }
        // Idling the main looper runs whatever the Save click posted, so the page's result, toast
        // and finishing state are settled before callers check them.
        shadowOf(Looper.getMainLooper()).idle()
        return page
    }

    /**
     * Depth-first search returning the view itself if it is an EditText. Otherwise it returns the
     * first EditText found among a ViewGroup's children, in child order. It returns null for any
     * other view or when nothing is found.
     */
    private fun View.input(): EditText? =
        this as? EditText ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).input() } }

    /**
     * Fetches the first page of up to 10 conversations that match the filter built from the group
     * name and returns their show names. An error gives an empty list, and await blocks until
     * either callback has run.
     */
    private fun groupConversations(group: String): List<String> {
        var names: List<String>? = null
        V2TIMManager.getConversationManager().getConversationListByFilter(ConversationGroupUtils.createFilterFromGroupName(group), 0, 10,
            object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(result: V2TIMConversationResult) { names = result.conversationList.map { it.showName } }
                override fun onError(code: Int, desc: String?) { names = emptyList() }
            })
        await { names != null }
        return names!!
    }

    @Test
    fun addAGroupAndPutAConversationInIt() {
        val bob = stand.server.accounts.addUser("13800000002", "secret2")
        val me = V2TIMManager.getInstance().loginUser
        // Delivers a text message from Bob's id to the logged-in user, so a conversation with Bob
        // exists for the group to hold.
        ImCloud.deliver(bob.id, ChatMessageBuilder.buildTextMessage("Hi").v2TIMMessage, me, null)
        openSettings().use { settings ->
            val page = addGroup(settings, "Family")
            // A saved name ends the add page with RESULT_OK.
            assertEquals(Activity.RESULT_OK, page.result.resultCode)
            // The result is handed back by hand. The intent the settings page started for a result
            // is taken, and the add page's code and data are delivered to it through
            // receiveResult.
            settings.onActivity { shadowOf(it).receiveResult(shadowOf(it).nextStartedActivityForResult!!.intent, page.result.resultCode, page.result.resultData) }
            // The test waits until the service's name list holds Family, then checks that the
            // settings page shows it exactly once.
            await { service.groupNameList.contains("Family") }
            settings.onActivity { assertEquals(1, it.views("Family").size) }

            // The conversation list's long-press menu on Bob's conversation: "Add to group", then the group.
            settings.onActivity { activity ->
                val conversation = ConversationInfo().apply { conversationId = "c2c_${bob.id}" }
                // The conversation is given only by its id, c2c_ followed by Bob's id. single()
                // requires the pop menu to offer exactly one item for it.
                val item = TUICore.getExtensionList("ConversationPopMenuExtensionClassicID", mapOf("context" to activity, "keyConversationInfo" to conversation)).single()
                assertEquals("Add to group", item.text)
                item.extensionListener.onClicked(null)
                // The click opens a dialog. The group's row is found by its text in the latest
                // dialog's window and clicked.
                ShadowDialog.getLatestDialog().window!!.decorView.let { sheet ->
                    ArrayList<View>().also { sheet.findViewsWithText(it, "Family", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
                }
            }
        }
        // Checked after the scenario is closed: the Family filter must return exactly Bob's
        // conversation, shown by his nickname.
        assertEquals(listOf(bob.nickname), groupConversations("Family"))
    }

    /**
     * A blank name shows a toast and leaves the add page open. A first Work is saved and its page
     * closed, and a second Work is refused with a toast that names it.
     */
    @Test
    fun anEmptyOrTakenNameMakesNoGroup() {
        openSettings().use { settings ->
            addGroup(settings, "  ").use { page ->
                assertEquals("Enter a group name", ShadowToast.getTextOfLatestToast())
                page.onActivity { assertFalse(it.isFinishing) }
            }
            addGroup(settings, "Work").close()
            addGroup(settings, "Work").use { page ->
                assertEquals("conversation group Work already exists", ShadowToast.getTextOfLatestToast())
                page.onActivity { assertFalse(it.isFinishing) }
            }
        }
        // The keys of ImCloud's group map for the logged-in user must be Work alone, so neither
        // the blank name nor the duplicate made an entry.
        assertEquals(listOf("Work"), ImCloud.conversationGroups[V2TIMManager.getInstance().loginUser]!!.keys.toList())
    }
}
