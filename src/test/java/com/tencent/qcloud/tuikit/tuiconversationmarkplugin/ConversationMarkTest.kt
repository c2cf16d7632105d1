/*
 * Checks the mark plugin's utilities after a login: the support check, the conversion of the IM
 * SDK's conversation list into the kit's conversations, and the mapping between mark types and
 * group names. markSupport runs the check and idles the main looper, so an answer posted there
 * arrives before it returns.
 */
package com.tencent.qcloud.tuikit.tuiconversationmarkplugin

import android.os.Looper
import com.jallano.appname.Stand
import com.jallano.appname.await
import com.tencent.imsdk.v2.ImCloud
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder
import com.tencent.qcloud.tuikit.tuiconversationmarkplugin.util.ConversationMarkUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The mark plugin's utilities over the IM stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConversationMarkTest {
    @get:Rule
    val stand = Stand()

    /**
     * Returns null if onSuccess has not run by the time the main looper is idle, and the answer
     * otherwise.
     */
    private fun markSupport(): Boolean? {
        var supported: Boolean? = null
        ConversationMarkUtils.checkConversationMarkSupport(object : IUIKitCallback<Boolean> {
            override fun onSuccess(data: Boolean) { supported = data }
        })
        shadowOf(Looper.getMainLooper()).idle()
        return supported
    }

    @Test
    fun starredConversationsOfAPlanWithMarks() {
        stand.logIn()
        // Not in the app's IM plan: the check never answers.
        assertNull(markSupport())
        // With these abilities set, the same check answers true.
        ImCloud.commercialAbilities = 512L or (1L shl 36)
        assertEquals(true, markSupport())

        val bob = stand.server.accounts.addUser("13800000002", "secret2")
        ImCloud.deliver(bob.id, ChatMessageBuilder.buildTextMessage("Hi").v2TIMMessage, V2TIMManager.getInstance().loginUser, null)
        var result: V2TIMConversationResult? = null
        V2TIMManager.getConversationManager().getConversationList(0, 10, object : V2TIMValueCallback<V2TIMConversationResult> {
            override fun onSuccess(r: V2TIMConversationResult) { result = r }
            override fun onError(code: Int, desc: String?) {}
        })
        await { result != null }
        // The only conversation is the one Bob's message made, so single() holds. It starts with
        // isMarkFold false.
        val conversation = ConversationMarkUtils.convertConversations(result!!.conversationList).single()
        assertEquals("c2c_${bob.id}", conversation.conversationId)
        assertEquals(false, conversation.isMarkFold)

        // The star mark type maps to a group name and back to the same type. A name that belongs
        // to no mark, such as Family, maps to -1.
        val starred = ConversationMarkUtils.getGroupNameByMark(ConversationGroupManager.starMarkType)
        assertEquals(ConversationGroupManager.starMarkType, ConversationMarkUtils.getMarkByGroupName(starred))
        assertEquals(-1L, ConversationMarkUtils.getMarkByGroupName("Family"))
    }
}
