// Stand-in for the IM SDK's conversation manager (com.tencent.imsdk.v2.V2TIMConversationManager),
// which is not served: the logged-in user's conversations in the IM stand-in (ImCloud), paged by
// position (nextSeq), and their pin flag (a conversation with no message yet can be pinned, and is
// listed then). Calls need a login (6014, as the SDK answers); results come on the main thread.
package com.tencent.imsdk.v2

class V2TIMConversationManager internal constructor(private val sdk: V2TIMManager) {

    fun getConversationList(nextSeq: Long, count: Int, callback: V2TIMValueCallback<V2TIMConversationResult>) {
        sdk.answer(callback) { owner ->
            val all = ImCloud.list(owner)
            val end = minOf(all.size.toLong(), nextSeq + count).toInt()
            val page = all.subList(minOf(nextSeq.toInt(), end), end).map(ImCloud::view)
            V2TIMConversationResult(page, end.toLong(), end >= all.size)
        }
    }

    fun getConversation(conversationID: String, callback: V2TIMValueCallback<V2TIMConversation>) {
        sdk.answer(callback) { owner -> ImCloud.view(ImCloud.conversation(owner, conversationID)) }
    }

    fun pinConversation(conversationID: String, isPinned: Boolean, callback: V2TIMCallback) {
        sdk.answer(callback) { owner ->
            synchronized(ImCloud) { ImCloud.conversation(owner, conversationID).pinned = isPinned }
            ImCloud.changed()
        }
    }
}
