// Stand-in for the IM SDK's conversation manager (com.tencent.imsdk.v2.V2TIMConversationManager),
// which is not served: the logged-in user's conversations in the IM stand-in (ImCloud), paged by
// position (nextSeq), and their pin flag (a conversation with no message yet can be pinned, and is
// listed then); the user's conversation groups: made with a unique, non-empty name (6017 else),
// renamed, deleted, conversations added to them, and conversations listed by a filter (type,
// group; the stand-in keeps no unread counts or @ notices, so those filters list none); each change
// is told to the conversation listeners, as is the sync of the conversations after each login. Calls need a login (6014, as the SDK answers); results
// and notices come on the main thread.
package com.tencent.imsdk.v2

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

class V2TIMConversationManager internal constructor(private val sdk: V2TIMManager) {
    private val listeners = CopyOnWriteArrayList<V2TIMConversationListener>()
    private val main = Handler(Looper.getMainLooper())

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

    fun addConversationListener(listener: V2TIMConversationListener) {
        if (listener !in listeners) listeners += listener
    }

    fun getConversationListByFilter(filter: V2TIMConversationListFilter, nextSeq: Long, count: Int, callback: V2TIMValueCallback<V2TIMConversationResult>) {
        sdk.answer(callback) { owner ->
            val all = synchronized(ImCloud) {
                val inGroup = filter.conversationGroup?.let { groups(owner)[it].orEmpty() }
                val base = inGroup?.map { ImCloud.conversation(owner, it) } ?: ImCloud.list(owner)
                base.filter { c ->
                    !filter.hasUnreadCount && !filter.hasGroupAtInfo && when (filter.conversationType) {
                        V2TIMConversation.V2TIM_C2C -> !c.isGroup
                        V2TIMConversation.V2TIM_GROUP -> c.isGroup
                        else -> true
                    }
                }.map(ImCloud::view)
            }
            val end = minOf(all.size.toLong(), nextSeq + count).toInt()
            V2TIMConversationResult(all.subList(minOf(nextSeq.toInt(), end), end), end.toLong(), end >= all.size)
        }
    }

    fun getConversationGroupList(callback: V2TIMValueCallback<List<String>>) {
        sdk.answer(callback) { owner -> synchronized(ImCloud) { groups(owner).keys.toList() } }
    }

    fun createConversationGroup(groupName: String?, conversationIDList: List<String>, callback: V2TIMValueCallback<List<V2TIMConversationOperationResult>>) {
        sdk.answer(callback) { owner ->
            val name = checkNewName(owner, groupName)
            val added = synchronized(ImCloud) {
                groups(owner)[name] = LinkedHashSet(conversationIDList)
                conversationIDList.map { ImCloud.view(ImCloud.conversation(owner, it)) }
            }
            tell { it.onConversationGroupCreated(name, added) }
            conversationIDList.map { V2TIMConversationOperationResult(it, 0, "") }
        }
    }

    fun deleteConversationGroup(groupName: String, callback: V2TIMCallback) {
        sdk.answer(callback) { owner ->
            synchronized(ImCloud) { groups(owner).remove(groupName) } ?: throw unknown(groupName)
            tell { it.onConversationGroupDeleted(groupName) }
        }
    }

    fun renameConversationGroup(oldName: String, newName: String?, callback: V2TIMCallback) {
        sdk.answer(callback) { owner ->
            val name = checkNewName(owner, newName)
            synchronized(ImCloud) {
                val groups = groups(owner)
                val ids = groups[oldName] ?: throw unknown(oldName)
                val renamed = groups.entries.associate { (k, v) -> (if (k == oldName) name else k) to v }
                groups.clear()
                groups.putAll(renamed)
                ids
            }
            tell { it.onConversationGroupNameChanged(oldName, name) }
        }
    }

    fun addConversationsToGroup(groupName: String, conversationIDList: List<String>, callback: V2TIMValueCallback<List<V2TIMConversationOperationResult>>) {
        sdk.answer(callback) { owner ->
            val added = synchronized(ImCloud) {
                val ids = groups(owner)[groupName] ?: throw unknown(groupName)
                conversationIDList.filter { ids.add(it) }.map { ImCloud.view(ImCloud.conversation(owner, it)) }
            }
            if (added.isNotEmpty()) tell { it.onConversationsAddedToGroup(groupName, added) }
            conversationIDList.map { V2TIMConversationOperationResult(it, 0, "") }
        }
    }

    /** After a login the SDK syncs the user's conversations from the cloud (here at once). */
    @JvmName("sync")
    internal fun sync() = tell { it.onSyncServerStart(); it.onSyncServerFinish() }

    private fun groups(owner: String) = ImCloud.conversationGroups.getOrPut(owner) { LinkedHashMap() }

    private fun checkNewName(owner: String, name: String?): String = when {
        name.isNullOrBlank() -> throw V2TIMManager.ImError(6017, "conversation group name is empty")
        synchronized(ImCloud) { name in groups(owner) } -> throw V2TIMManager.ImError(6017, "conversation group $name already exists")
        else -> name
    }

    private fun unknown(name: String) = V2TIMManager.ImError(6017, "no conversation group $name")

    private fun tell(event: (V2TIMConversationListener) -> Unit) = main.post { listeners.forEach(event) }
}

class V2TIMConversationOperationResult internal constructor(val conversationID: String, val resultCode: Int, val resultInfo: String)
