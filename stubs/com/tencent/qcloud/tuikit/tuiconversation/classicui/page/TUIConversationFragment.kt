// Stand-in for the chat UI kit's conversation list (com.tencent.qcloud.tuikit.tuiconversation),
// which is not served: a plain list of the logged-in user's conversations in the IM SDK stand-in,
// pinned first then the latest first, each with its name and the summary of its last message; a tap
// opens the kit's chat screen for it (TUICore.startActivity with chatId, chatName, chatType). It
// reloads when it shows and when a message arrives.
package com.tencent.qcloud.tuikit.tuiconversation.classicui.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tencent.imsdk.v2.ImCloud
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageParser

class TUIConversationFragment : Fragment() {
    private lateinit var list: LinearLayout
    private val refresh = { view?.post { load() }; Unit }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        return ScrollView(requireContext()).apply { addView(list) }
    }

    override fun onStart() {
        super.onStart()
        ImCloud.listeners += refresh
        load()
    }

    override fun onStop() {
        ImCloud.listeners -= refresh
        super.onStop()
    }

    private fun load() {
        V2TIMManager.getConversationManager().getConversationList(0, 100, object : V2TIMValueCallback<V2TIMConversationResult> {
            override fun onSuccess(result: V2TIMConversationResult) = show(result.conversationList)

            override fun onError(code: Int, desc: String?) = show(emptyList())
        })
    }

    private fun show(conversations: List<V2TIMConversation>) {
        if (view == null) return
        list.removeAllViews()
        if (conversations.isEmpty()) list.addView(TextView(requireContext()).apply { text = "No conversations" })
        conversations.forEach { list.addView(row(it)) }
    }

    private fun row(conversation: V2TIMConversation) = TextView(requireContext()).apply {
        val last = conversation.lastMessage?.let { ChatMessageParser.parseMessage(it)?.onGetDisplayString() }.orEmpty()
        text = "${conversation.showName}\n$last"
        setPadding(32, 24, 32, 24)
        setOnClickListener {
            val group = conversation.type == V2TIMConversation.V2TIM_GROUP
            TUICore.startActivity(if (group) "TUIGroupChatActivity" else "TUIC2CChatActivity", Bundle().apply {
                putString("chatId", if (group) conversation.groupID else conversation.userID)
                putString("chatName", conversation.showName)
                putInt("chatType", conversation.type)
            })
        }
    }
}
