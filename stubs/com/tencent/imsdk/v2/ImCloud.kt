// Stand-in for the IM service's cloud (the servers the IM SDK talks to), a cloud service that can't
// be had: in memory, each user's conversations (one-to-one "c2c_<user>", group "group_<group>")
// with their messages, pin flag and receive option. A message sent to a user is stored in the
// sender's conversation with that user and in the receiver's with the sender; one sent to a group in
// the group conversation of each member the cloud knows (whoever sent into it, and the members the
// app's backend names when it delivers). The app's backend stand-in starts a fresh cloud with
// [reset], names users and groups through [profiles] / [groupProfiles] (name, face), tells each
// group's owner through [groupOwners] and sends the messages it fans out with [deliver], as a
// backend does through the IM's server API. Each user's
// conversation groups (named lists of conversation ids) are kept in [conversationGroups].
// [commercialAbilities] are the paid abilities of the app's IM plan (bit flags the SDK is asked
// about): the plan is billing, so none is on until a test's own call sets it.
package com.tencent.imsdk.v2

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

object ImCloud {
    internal class Conversation(val id: String, val peer: String, val isGroup: Boolean) {
        val messages = ArrayList<V2TIMMessage>()
        var pinned = false
        var recvOpt = 0
    }

    private val conversations = HashMap<String, LinkedHashMap<String, Conversation>>()
    private val groupMembers = HashMap<String, MutableSet<String>>()
    internal val conversationGroups = HashMap<String, LinkedHashMap<String, LinkedHashSet<String>>>()
    @Volatile var commercialAbilities = 0L
    private val nextId = AtomicLong(1)
    internal val listeners = CopyOnWriteArrayList<() -> Unit>()

    @Volatile var profiles: (String) -> Pair<String, String>? = { null }
    @Volatile var groupProfiles: (String) -> Pair<String, String>? = { null }
    @Volatile var groupOwners: (String) -> String? = { null }

    @Synchronized
    fun reset() {
        conversations.clear()
        groupMembers.clear()
        conversationGroups.clear()
        commercialAbilities = 0L
        profiles = { null }
        groupProfiles = { null }
        groupOwners = { null }
    }

    fun conversationId(peer: String, isGroup: Boolean) = (if (isGroup) "group_" else "c2c_") + peer

    @Synchronized
    internal fun conversation(owner: String, peer: String, isGroup: Boolean): Conversation =
        conversations.getOrPut(owner) { LinkedHashMap() }
            .getOrPut(conversationId(peer, isGroup)) { Conversation(conversationId(peer, isGroup), peer, isGroup) }

    /** The conversation by its id ("c2c_<user>", "group_<group>"), made on first use. */
    internal fun conversation(owner: String, conversationId: String): Conversation =
        if (conversationId.startsWith("group_")) conversation(owner, conversationId.removePrefix("group_"), true)
        else conversation(owner, conversationId.removePrefix("c2c_"), false)

    /** The user's conversations that hold messages or are pinned, pinned first, then the latest message first. */
    @Synchronized
    internal fun list(owner: String): List<Conversation> = conversations[owner]?.values.orEmpty()
        .filter { it.pinned || it.messages.isNotEmpty() }
        .sortedWith(compareByDescending<Conversation> { it.pinned }.thenByDescending { it.messages.lastOrNull()?.timestamp ?: 0L })

    /** Sends a copy of [message] from [sender] to the user [userId] or the group [groupId], stores and answers it. */
    fun deliver(sender: String, content: V2TIMMessage, userId: String?, groupId: String?, members: Collection<String> = emptyList()): V2TIMMessage {
        val message = content.copy()
        synchronized(this) {
            message.msgID = "msg-${nextId.getAndIncrement()}"
            message.sender = sender
            profiles(sender)?.let { (name, face) -> message.nickName = name; message.faceUrl = face }
            message.userID = userId
            message.groupID = groupId
            message.timestamp = System.currentTimeMillis() / 1000
            if (groupId != null) {
                val known = groupMembers.getOrPut(groupId) { LinkedHashSet() }
                known += sender
                known += members
                known.forEach { conversation(it, groupId, true).messages += message }
            } else if (userId != null) {
                conversation(sender, userId, false).messages += message
                if (userId != sender) conversation(userId, sender, false).messages += message
            }
        }
        listeners.forEach { it() }
        return message
    }

    /** The SDK's view of [c] for its owner. */
    @Synchronized
    internal fun view(c: Conversation): V2TIMConversation {
        val (name, face) = (if (c.isGroup) groupProfiles(c.peer) else profiles(c.peer)) ?: (c.peer to "")
        return V2TIMConversation(
            c.id, if (c.isGroup) V2TIMConversation.V2TIM_GROUP else V2TIMConversation.V2TIM_C2C,
            c.peer.takeUnless { c.isGroup }, c.peer.takeIf { c.isGroup }, name, face, c.pinned, c.messages.lastOrNull(),
        )
    }

    internal fun changed() = listeners.forEach { it() }
}
