// Stand-in for the IM SDK's conversation (com.tencent.imsdk.v2.V2TIMConversation) and a page of
// them (V2TIMConversationResult), which are not served: a snapshot of one conversation as the IM
// stand-in (ImCloud) holds it. No app sets custom data on a conversation here.
package com.tencent.imsdk.v2

class V2TIMConversation internal constructor(
    val conversationID: String,
    val type: Int,
    val userID: String?,
    val groupID: String?,
    val showName: String,
    val faceUrl: String,
    val isPinned: Boolean,
    val lastMessage: V2TIMMessage?,
) {
    /**
     * This is always null here, unlike the SDK, which gives what setConversationCustomData stored.
     */
    val customData: String? = null

    companion object {
        const val V2TIM_C2C = 1
        const val V2TIM_GROUP = 2
    }
}

class V2TIMConversationResult internal constructor(
    val conversationList: List<V2TIMConversation>,
    val nextSeq: Long,
    val isFinished: Boolean,
)
