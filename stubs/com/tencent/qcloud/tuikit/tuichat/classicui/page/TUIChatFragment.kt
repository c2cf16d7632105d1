// Stand-in for the chat UI kit's chat screens (com.tencent.qcloud.tuikit.tuichat.classicui.page:
// TUIC2CChatActivity, TUIGroupChatActivity and the fragment they show), which are the kit's and not
// served: a plain screen for the chat in its extras (chatId, chatName, chatType 1 user / 2 group).
// It lists the chat's messages from the IM SDK stand-in, oldest first, each under its sender's id
// (a tap on it goes to the chat event listener) and shown by the holder registered for its bean
// (ClassicUIService, TUIChatConfigClassic) or as its text or summary. A long press opens the pop
// menu: "Reply" (the message's reply quote bean, shown above the input) and the entries of the
// "ChatMessagePopMenuExtensionClassicID" extensions (param "ChatMessageBean"). The title bar lists
// the chat-info entries of the "ChatNavigationMoreItemClassicID" extensions (params chatId,
// isGroup); a group chat's notice bar is filled by the "getGroupNotice" extensions (groupId,
// canManageGroup: whether the logged-in user owns the group, context: this fragment). The input sends text, "Album" picks pictures and
// videos with the album picker the app set and sends them, "More" shows the items the app's input
// data source adds (the kit's own input and long-press items, which the app may hide, are not
// stood in).
package com.tencent.qcloud.tuikit.tuichat.classicui.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.tencent.imsdk.v2.ImCloud
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessageSearchParam
import com.tencent.imsdk.v2.V2TIMMessageSearchResult
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener
import com.tencent.qcloud.tuikit.timcommon.util.TIMCommonUtil
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.bean.GroupChatInfo
import com.tencent.qcloud.tuikit.tuichat.classicui.ClassicUIService
import com.tencent.qcloud.tuikit.tuichat.classicui.component.noticelayout.NoticeLayout
import com.tencent.qcloud.tuikit.tuichat.config.classicui.TUIChatConfigClassic
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageParser

open class TUIBaseChatActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, TUIChatFragment().apply { arguments = intent.extras }).commitNow()
        }
    }
}

class TUIC2CChatActivity : TUIBaseChatActivity()

class TUIGroupChatActivity : TUIBaseChatActivity()

class TUIChatFragment : Fragment() {
    lateinit var chatInfo: ChatInfo
        private set

    /** The reply being written: the quote bean of the message it answers. */
    var replyQuote: TUIReplyQuoteBean<*>? = null
        private set

    private lateinit var messageList: LinearLayout
    private lateinit var popMenu: LinearLayout
    private lateinit var quote: TextView
    private val refresh = { view?.post { load() }; Unit }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val isGroup = args.getInt("chatType") == ChatInfo.TYPE_GROUP
        chatInfo = (if (isGroup) GroupChatInfo() else ChatInfo()).apply {
            id = args.getString("chatId")
            chatName = args.getString("chatName")
        }
        val context = requireContext()
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val title = LinearLayout(context)
        title.addView(TextView(context).apply { text = chatInfo.chatName?.ifBlank { null } ?: chatInfo.id }, LinearLayout.LayoutParams(0, -2, 1f))
        val infoParam = mapOf<String, Any>("chatId" to chatInfo.id, "isGroup" to isGroup)
        TUICore.getExtensionList("ChatNavigationMoreItemClassicID", infoParam).forEach { info ->
            title.addView(button(info.text) { info.extensionListener?.onClicked(infoParam) })
        }
        root.addView(title)
        if (isGroup) {
            val notice = NoticeLayout(context)
            root.addView(notice)
            // The group's owner manages it.
            val canManageGroup = ImCloud.groupOwners(chatInfo.id).let { it != null && it == V2TIMManager.getInstance().loginUser }
            TUICore.raiseExtension("getGroupNotice", notice, mapOf("groupId" to chatInfo.id, "canManageGroup" to canManageGroup, "context" to this))
        }
        messageList = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(ScrollView(context).apply { addView(messageList) }, LinearLayout.LayoutParams(-1, 0, 1f))
        popMenu = LinearLayout(context).apply { visibility = View.GONE }
        quote = TextView(context).apply { visibility = View.GONE }
        root.addView(popMenu)
        root.addView(quote)
        val more = LinearLayout(context).apply { visibility = View.GONE }
        val input = EditText(context).apply { hint = "Message" }
        val inputRow = LinearLayout(context)
        inputRow.addView(input, LinearLayout.LayoutParams(0, -2, 1f))
        inputRow.addView(button("Send") {
            if (input.text.isNotBlank()) send(ChatMessageBuilder.buildTextMessage(input.text.toString()))
            input.setText("")
            replyTo(null)
        })
        inputRow.addView(button("Album") { pickAlbum() })
        inputRow.addView(button("More") { more.visibility = if (more.visibility == View.VISIBLE) View.GONE else View.VISIBLE })
        root.addView(inputRow)
        TUIChatConfigClassic.chatInputMoreDataSource?.inputBarShouldAddNewItemToMoreMenuOfInfo(chatInfo).orEmpty()
            .sortedByDescending { it.priority }.forEach { item -> more.addView(button(item.name) { item.onClickListener?.onClick() }) }
        root.addView(more)
        return root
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

    private fun button(text: String, onClick: () -> Unit) = Button(requireContext()).apply {
        this.text = text
        setOnClickListener { onClick() }
    }

    private fun send(message: TUIMessageBean?) {
        message ?: return
        TUIChatService.getInstance().sendMessage(message, chatInfo.id, chatInfo.type, false)
    }

    private fun pickAlbum() {
        TUIChatConfigClassic.albumPicker?.pickMedia(this) { uri, _ ->
            val path = uri.path ?: return@pickMedia
            val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path)).orEmpty()
            send(if (mime.startsWith("video")) ChatMessageBuilder.buildVideoMessage(path) else ChatMessageBuilder.buildImageMessage(path))
        }
    }

    private fun load() {
        val param = V2TIMMessageSearchParam().apply {
            conversationID = TIMCommonUtil.getConversationIdByID(chatInfo.id, chatInfo is GroupChatInfo)
            pageSize = 0
        }
        V2TIMManager.getMessageManager().searchLocalMessages(param, object : V2TIMValueCallback<V2TIMMessageSearchResult> {
            override fun onSuccess(result: V2TIMMessageSearchResult) {
                if (view == null) return
                // Oldest first; the search keeps the sending order within a second (a stable sort).
                val messages = result.messageSearchResultItems.flatMap { it.messageList }.sortedBy { it.timestamp }
                messageList.removeAllViews()
                ChatMessageParser.parseMessageList(messages).orEmpty().forEachIndexed { position, bean -> messageList.addView(row(bean, position)) }
            }

            override fun onError(code: Int, desc: String?) {}
        })
    }

    private fun row(bean: TUIMessageBean, position: Int): View {
        val context = requireContext()
        val row = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        row.addView(TextView(context).apply {
            text = bean.sender
            setOnClickListener { TUIChatConfigClassic.chatEventListener?.onUserIconClicked(it, bean) }
        })
        val holderClass = ClassicUIService.getInstance().holders[bean.javaClass]
        if (holderClass != null) {
            @Suppress("UNCHECKED_CAST")
            val holder = holderClass.getConstructor(View::class.java).newInstance(FrameLayout(context)) as MessageBaseHolder<TUIMessageBean>
            holder.setOnItemClickListener(object : OnItemClickListener {
                override fun onMessageLongClick(view: View, messageBean: TUIMessageBean) = showPopMenu(messageBean)
            })
            holder.layoutViews(bean, position)
            row.addView(holder.itemView)
        } else {
            row.addView(TextView(context).apply { text = bean.onGetDisplayString() })
        }
        row.setOnLongClickListener { showPopMenu(bean); true }
        return row
    }

    private fun showPopMenu(bean: TUIMessageBean) {
        popMenu.removeAllViews()
        popMenu.addView(button("Reply") { replyTo(bean) })
        val param = mapOf<String, Any>("ChatMessageBean" to bean)
        TUICore.getExtensionList("ChatMessagePopMenuExtensionClassicID", param).forEach { info ->
            popMenu.addView(button(info.text) {
                popMenu.visibility = View.GONE
                info.extensionListener?.onClicked(param)
            })
        }
        popMenu.visibility = View.VISIBLE
    }

    private fun replyTo(bean: TUIMessageBean?) {
        popMenu.visibility = View.GONE
        @Suppress("UNCHECKED_CAST")
        replyQuote = bean?.replyQuoteBeanClass?.getDeclaredConstructor()?.newInstance()?.also { (it as TUIReplyQuoteBean<TUIMessageBean>).setMessageBean(bean) }
        quote.text = bean?.let { "Reply: " + it.onGetDisplayString() }
        quote.visibility = if (bean == null) View.GONE else View.VISIBLE
    }
}
