// Stand-in for the IM SDK's message manager (com.tencent.imsdk.v2.V2TIMMessageManager), which is
// not served: it makes messages, sends them through the IM stand-in's cloud (ImCloud: stored in the
// conversations of sender and receiver), keeps the one-to-one receive options (0 receive, 2 receive
// without notice), clears a one-to-one history and searches the logged-in user's messages by
// keyword (any or all of them, in the text, the custom data or the file name) and element type,
// newest first, a page at a time; with no keyword and no type a conversation's whole history
// matches. Calls need a login (6014); results come on the main thread.
package com.tencent.imsdk.v2

import android.media.MediaMetadataRetriever
import java.io.File

class V2TIMMessageManager internal constructor(private val sdk: V2TIMManager) {

    fun createTextMessage(text: String) = V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT).apply { textElem = V2TIMTextElem(text) }

    fun createCustomMessage(data: ByteArray, description: String?, extension: ByteArray?) =
        V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM).apply { customElem = V2TIMCustomElem(data, description, extension) }

    fun createImageMessage(imagePath: String) = V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE).apply { imageElem = fileElem(imagePath) }

    /**
     * Takes only the path and reads the length from the file; the IM SDK's call also takes the
     * type, duration and snapshot path.
     */
    fun createVideoMessage(videoFilePath: String) = V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO).apply {
        val seconds = runCatching {
            MediaMetadataRetriever().use { it.setDataSource(videoFilePath); it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toInt() / 1000 }
        }.getOrDefault(0)
        videoElem = File(videoFilePath).let { V2TIMFileElem(videoFilePath, it.name, it.length(), null, seconds) }
    }

    fun createFileMessage(filePath: String, fileName: String) =
        V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_FILE).apply { this.fileElem = V2TIMFileElem(filePath, fileName, File(filePath).length(), null) }

    private fun fileElem(path: String) = File(path).let { V2TIMFileElem(path, it.name, it.length(), null) }

    /** Sends [message] to the user [receiver] or the group [groupID]; answers the sent message's id (empty if refused). */
    fun sendMessage(
        message: V2TIMMessage, receiver: String?, groupID: String?, priority: Int, onlineUserOnly: Boolean,
        offlinePushInfo: Any?, callback: V2TIMValueCallback<V2TIMMessage>?,
    ): String {
        // priority, onlineUserOnly and offlinePushInfo are ignored: every message is stored for
        // both sides, where the IM SDK sends an onlineUserOnly message without storing it.
        var sent: V2TIMMessage? = null
        sdk.answer(callback) { owner ->
            if (receiver.isNullOrBlank() && groupID.isNullOrBlank()) throw V2TIMManager.ImError(6017, "receiver and groupID are empty")
            ImCloud.deliver(owner, message, receiver?.takeIf { groupID.isNullOrBlank() }, groupID?.takeUnless { it.isBlank() }).also { sent = it }
        }
        return sent?.msgID.orEmpty()
    }

    fun getC2CReceiveMessageOpt(userIDList: List<String>, callback: V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>>) {
        sdk.answer(callback) { owner ->
            synchronized(ImCloud) { userIDList.map { V2TIMReceiveMessageOptInfo(it, ImCloud.conversation(owner, it, false).recvOpt) } }
        }
    }

    fun setC2CReceiveMessageOpt(userIDList: List<String>, opt: Int, callback: V2TIMCallback) {
        sdk.answer(callback) { owner -> synchronized(ImCloud) { userIDList.forEach { ImCloud.conversation(owner, it, false).recvOpt = opt } } }
    }

    fun clearC2CHistoryMessage(userID: String, callback: V2TIMCallback) {
        sdk.answer(callback) { owner -> synchronized(ImCloud) { ImCloud.conversation(owner, userID, false).messages.clear() } }
        ImCloud.changed()
    }

    fun searchLocalMessages(param: V2TIMMessageSearchParam, callback: V2TIMValueCallback<V2TIMMessageSearchResult>) {
        sdk.answer(callback) { owner ->
            val keywords = param.keywordList.orEmpty()
            val matches = { m: V2TIMMessage ->
                val text = m.searchText()
                val byKeyword = keywords.isEmpty() || if (param.keywordListMatchType == V2TIMMessageSearchParam.V2TIM_KEYWORD_LIST_MATCH_TYPE_AND)
                    keywords.all { text.contains(it, true) } else keywords.any { text.contains(it, true) }
                byKeyword && (param.messageTypeList.isNullOrEmpty() || m.elemType in param.messageTypeList!!)
            }
            val items = synchronized(ImCloud) {
                ImCloud.list(owner).filter { param.conversationID == null || it.id == param.conversationID }
                    .map { it.id to it.messages.filter(matches).sortedByDescending(V2TIMMessage::timestamp) }
                    .filter { it.second.isNotEmpty() }
            }
            val all = items.flatMap { it.second }.sortedByDescending(V2TIMMessage::timestamp)
            val pageSize = if (param.pageSize > 0) param.pageSize else all.size
            val page = all.drop(param.pageIndex * pageSize).take(pageSize).toSet()
            V2TIMMessageSearchResult(all.size, items.map { (id, list) -> V2TIMMessageSearchResultItem(id, list.size, list.filter { it in page }) })
        }
    }
}

class V2TIMReceiveMessageOptInfo internal constructor(val userID: String, val c2CReceiveMessageOpt: Int)
