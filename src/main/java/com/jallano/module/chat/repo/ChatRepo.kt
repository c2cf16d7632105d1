/*
 * Wraps the IM SDK's callback APIs as suspend functions and converts its conversation objects into
 * the app's ConversationInfo model. Each SDK call runs inside suspendCancellableCoroutine, and its
 * onSuccess or onError callback resumes the caller. Query functions turn failures into defaults
 * such as an empty list, false or (0, empty). Pin, receive-option and clear operations throw
 * IMException, and search throws ConversationException. Conversation listing looks up a VIP level
 * for each one-to-one chat through the routed AccountService, while mass messaging goes through
 * HTTP instead of the SDK.
 */
package com.jallano.module.chat.repo

import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessageSearchParam
import com.tencent.imsdk.v2.V2TIMMessageSearchResult
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.util.TIMCommonUtil
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageParser
import com.tencent.qcloud.tuicore.TUICore
import com.therouter.TheRouter
import com.jallano.api.model.ConversationCustomInfo
import com.jallano.api.model.ConversationInfo
import com.jallano.api.utils.MoshiUtil
import com.jallano.api.service.AccountService
import com.jallano.lib.http.kt.KtHttpClient
import com.jallano.lib.im.exception.ConversationException
import com.jallano.lib.im.exception.IMException
import com.jallano.module.chat.repo.req.MassMessageReq
import java.lang.reflect.ParameterizedType
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object ChatRepo {

    /**
     * Returns one page of conversations starting at startSeq. An SDK error, a null result or a
     * null conversation list all yield an empty list rather than an exception, so an empty result
     * does not mean there are no conversations.
     */
    suspend fun getConversationList(startSeq: Long, loadCount: Int): List<ConversationInfo> {
        return suspendCancellableCoroutine { continuation ->
            V2TIMManager.getConversationManager()
                .getConversationList(
                    startSeq,
                    loadCount,
                    object : V2TIMValueCallback<V2TIMConversationResult> {
                        override fun onSuccess(result: V2TIMConversationResult?) {
                            if (result == null) {
                                continuation.resume(emptyList())
                                return
                            }
                            // onSuccess is a plain callback, but getConversationVipLevel suspends,
                            // so a coroutine is launched in the caller's context. Because that
                            // context carries the caller's Job, the launched coroutine becomes its
                            // child and is cancelled with it.
                            val scope = CoroutineScope(continuation.context)
                            scope.launch {
                                val v2Conversations = result.conversationList
                                if (v2Conversations == null) {
                                    continuation.resume(emptyList())
                                    return@launch
                                }
                                val conversationList = v2Conversations.map {
                                    // VIP levels are fetched one conversation at a time, so the
                                    // page's latency grows with loadCount.
                                    val vipLevel = getConversationVipLevel(it)
                                    it.toConversationInfo(vipLevel)
                                }.filter { it.id.isNotBlank() }.distinctBy { it.id }
                                continuation.resume(conversationList)
                            }
                        }

                        override fun onError(code: Int, desc: String?) {
                            continuation.resume(emptyList())
                        }
                    }
                )
        }
    }

    /**
     * Returns false both when the conversation is unpinned and when the lookup fails, so callers
     * cannot tell the two cases apart.
     */
    suspend fun isConversationPinned(id: String, isGroup: Boolean): Boolean {
        val conversationId = TIMCommonUtil.getConversationIdByID(id, isGroup)
        return suspendCancellableCoroutine { continuation ->
            V2TIMManager.getConversationManager()
                .getConversation(conversationId, object : V2TIMValueCallback<V2TIMConversation> {
                    override fun onSuccess(t: V2TIMConversation?) {
                        continuation.resume(t?.isPinned ?: false)
                    }

                    override fun onError(code: Int, desc: String?) {
                        continuation.resume(false)
                    }

                })
        }
    }

    /**
     * Unlike the query functions, a failure here surfaces as an IMException carrying the SDK's
     * code and description.
     */
    suspend fun pinConversation(id: String, pinned: Boolean, isGroup: Boolean) {
        val conversationId = TIMCommonUtil.getConversationIdByID(id, isGroup)
        return suspendCancellableCoroutine { continuation ->
            V2TIMManager.getConversationManager()
                .pinConversation(conversationId, pinned, object : V2TIMCallback {
                    override fun onSuccess() {
                        continuation.resume(Unit)
                    }

                    override fun onError(code: Int, desc: String) {
                        continuation.resumeWithException(IMException(code, desc))
                    }
                })
        }
    }

    /**
     * Returns true when messages from userId are not received normally, and false when the SDK
     * call fails.
     */
    suspend fun checkC2CNotReceiveMessage(userId: String): Boolean {
        return suspendCancellableCoroutine { continuation ->
            V2TIMManager.getMessageManager()
                .getC2CReceiveMessageOpt(
                    listOf(userId),
                    object : V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>> {
                        override fun onSuccess(t: List<V2TIMReceiveMessageOptInfo>?) {
                            // receive option 0 means messages are received normally
                            val opt = t?.firstOrNull {
                                it.userID == userId
                            }?.let {
                                it.c2CReceiveMessageOpt == 0
                            } ?: false
                            // Example: an option of 0 gives opt = true and returns false. Any
                            // other option value gives opt = false and returns true.
                            continuation.resume(!opt)
                        }

                        override fun onError(code: Int, desc: String?) {
                            continuation.resume(false)
                        }
                    }
                )
        }
    }

    /**
     * Returns true when the group's recvOpt is nonzero. An empty result list, a nonzero per-group
     * resultCode or an SDK error all return false.
     */
    suspend fun checkGroupNotReceiveMessage(groupId: String): Boolean {
        return suspendCancellableCoroutine { continuation ->
            V2TIMManager.getGroupManager().getGroupsInfo(
                listOf(groupId),
                object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
                    override fun onSuccess(resultList: List<V2TIMGroupInfoResult>?) {
                        if (resultList.isNullOrEmpty()) {
                            continuation.resume(false)
                        } else {
                            // Only one group id is requested, so only the first result is read.
                            val result = resultList[0]
                            if (result.resultCode != 0) {
                                continuation.resume(false)
                                return
                            }
                            continuation.resume(result.groupInfo.recvOpt != 0)
                        }
                    }

                    override fun onError(code: Int, desc: String?) {
                        continuation.resume(false)
                    }
                }
            )
        }
    }

    suspend fun setC2CNotReceiveMessage(userId: String, notReceived: Boolean) {
        return suspendCancellableCoroutine { continuation ->
            V2TIMManager.getMessageManager()
                .setC2CReceiveMessageOpt(
                    listOf(userId),
                    // receive option codes of the IM SDK
                    if (notReceived) 2 else 0,
                    object : V2TIMCallback {
                        override fun onSuccess() {
                            continuation.resume(Unit)
                        }

                        override fun onError(code: Int, desc: String) {
                            continuation.resumeWithException(IMException(code, desc))
                        }
                    }
                )
        }
    }

    suspend fun clearC2CMessageHistory(userId: String) {
        return suspendCancellableCoroutine { continuation ->
            V2TIMManager.getMessageManager()
                .clearC2CHistoryMessage(userId, object : V2TIMCallback {
                    override fun onSuccess() {
                        // The event is raised only after the SDK confirms the clear, and before
                        // the caller resumes, so listeners keyed on friendId hear of it first.
                        val param: MutableMap<String, Any> = HashMap()
                        param["friendId"] = userId
                        TUICore.notifyEvent(
                            "eventUser",
                            "eventSubKeyC2CClearMessage",
                            param
                        )
                        continuation.resume(Unit)
                    }

                    override fun onError(code: Int, desc: String) {
                        continuation.resumeWithException(IMException(code, desc))
                    }
                })
        }
    }

    /**
     * Sends the request body to the batch-send endpoint and discards the parsed response.
     */
    suspend fun massMessageToFriend(req: MassMessageReq) {
        KtHttpClient.post()
            .url("Send/batchsendmsg")
            .params(req)
            .suspendT<Any>()
    }

    /**
     * Same pattern as massMessageToFriend, but posts to the group-send endpoint.
     */
    suspend fun massMessageToGroup(req: MassMessageReq) {
        KtHttpClient.post()
            .url("Send/sendGroupMessages")
            .params(req)
            .suspendT<Any>()
    }

    suspend fun searchMessageListByKeyword(
        conversationId: String,
        searchKey: String? = null,
        messageTypeList: List<Int>? = null,
        keywordListMatchOr: Boolean = true,
        index: Int,
        pageSize: Int,
    ): Pair<Int, List<TUIMessageBean>> {
        // Wraps the single keyword in a one-element list. A null key stays null, so no keyword
        // filter is set on the search.
        return searchMessageListByKeywordList(
            conversationId,
            searchKey?.let { listOf(it) },
            messageTypeList,
            keywordListMatchOr,
            index,
            pageSize
        )
    }

    suspend fun searchMessageListByKeywordList(
        conversationId: String,
        searchKeyList: List<String>? = null,
        messageTypeList: List<Int>? = null,
        keywordListMatchOr: Boolean = true,
        index: Int,
        pageSize: Int,
    ): Pair<Int, List<TUIMessageBean>> {
        return suspendCancellableCoroutine { continuation ->
            val param = V2TIMMessageSearchParam()
            // Lists that are null are left unset, so the SDK's defaults apply for keywords and
            // message types.
            searchKeyList?.let { param.keywordList = searchKeyList }
            // The OR or AND choice only matters when searchKeyList has more than one keyword.
            if (keywordListMatchOr) {
                param.keywordListMatchType = V2TIMMessageSearchParam.V2TIM_KEYWORD_LIST_MATCH_TYPE_OR
            } else {
                param.keywordListMatchType = V2TIMMessageSearchParam.V2TIM_KEYWORD_LIST_MATCH_TYPE_AND
            }
            messageTypeList?.let { param.messageTypeList = messageTypeList }
            param.pageIndex = index
            param.pageSize = pageSize
            param.conversationID = conversationId
            V2TIMManager.getMessageManager()
                .searchLocalMessages(param, object : V2TIMValueCallback<V2TIMMessageSearchResult> {
                    override fun onSuccess(result: V2TIMMessageSearchResult?) {
                        // If the caller was cancelled, the result is dropped without resuming.
                        // onError does not make this check.
                        if (continuation.isActive) {
                            result?.let {
                                // Only the first result item is parsed. For example, totalCount 42
                                // and a first item with 20 messages gives (42, the 20 parsed
                                // beans). Null or empty items give (0, empty list).
                                result.messageSearchResultItems?.takeIf { it.isNotEmpty() }?.let {
                                    val searchResult = it[0]
                                    continuation.resume(
                                        result.totalCount to (ChatMessageParser.parseMessageList(
                                            searchResult.messageList
                                        ) ?: emptyList<TUIMessageBean>())
                                    )
                                } ?: continuation.resume(0 to emptyList<TUIMessageBean>())

                            } ?: continuation.resume(0 to emptyList<TUIMessageBean>())
                        }
                    }

                    override fun onError(code: Int, desc: String?) {
                        continuation.resumeWithException(
                            ConversationException(code, desc ?: "未搜到数据")
                        )
                    }
                })
        }
    }

    /**
     * Any failure path yields 0. This covers group conversations, a null userID, a missing
     * AccountService and any exception thrown by the lookup.
     */
    private suspend fun getConversationVipLevel(v2TIMConversation: V2TIMConversation): Int {
        return runCatching {
            if (v2TIMConversation.type == V2TIMConversation.V2TIM_GROUP) return@runCatching 0
            val userId = v2TIMConversation.userID ?: return@runCatching 0
            val service = TheRouter.get(AccountService::class.java) ?: return@runCatching 0
            return@runCatching service.getUserVipLevelAsync(userId)
        }.getOrDefault(0)
    }
}

/**
 * Builds a ConversationInfo from the SDK conversation. The conversation type decides whether
 * groupID or userID becomes the id, and a null value becomes "", which getConversationList later
 * filters out.
 */
fun V2TIMConversation.toConversationInfo(vipLevel: Int): ConversationInfo {
    val id = if (type == V2TIMConversation.V2TIM_GROUP) {
        groupID ?: ""
    } else {
        userID ?: ""
    }
    val name = showName ?: ""
    val customData = this.customData
    // Blank customData skips JSON parsing, so remark is "".
    val remark = if (customData.isNullOrBlank()) {
        ""
    } else {
        try {
            // Resolve the element type captured by the anonymous type reference
            val genericSuperclass = object : MoshiUtil.MoshiTypeReference<ConversationCustomInfo>() {}
                .javaClass.genericSuperclass
            val jsonType = (genericSuperclass as ParameterizedType).actualTypeArguments.first()
            MoshiUtil.moshi.adapter<ConversationCustomInfo>(jsonType).fromJson(customData)
        } catch (e: Exception) {
            // A parse failure is only printed. It becomes null, and the remark falls back to "".
            e.printStackTrace()
            null
        }?.remark.orEmpty()
    }
    val faceUrl = this.faceUrl ?: ""
    return ConversationInfo(
        id = id,
        name = name,
        remark = remark,
        avatar = faceUrl,
        isGroup = type == V2TIMConversation.V2TIM_GROUP,
        vipLevel = vipLevel
    )
}
