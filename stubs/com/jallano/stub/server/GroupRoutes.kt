/*
 * Stand-in for the group side of the app's backend server: groups keyed by id, each with its
 * owner, name, avatar, notice and member set, in memory. Keys are those of the app's req/resp
 * classes (module/contact/repo); every call needs the token header:
 *   POST Fagroup/getGroupInfo       {groupId}               -> GroupInfoResp (role and isJoin for the caller)
 *   POST Fagroup/getGroupList                               -> [GroupInfoResp] of the caller's groups
 *   POST Fagroup/getCommonGroupList {userId}                -> [GroupInfoResp] the caller and the user are both in
 *   POST Fagroup/getGroupNotice     {groupId}               -> {groupNotice}
 *   POST Fagroup/joinGroup          {groupId,addWording,source} -> null; the caller becomes a member
 *   POST Fagroup/inviteMember       {groupId,userIds}       -> null; a member brings in other users
 * Business errors answer code 0 with a message; an unknown token answers 401. Tests and runs make
 * groups with addGroup.
 */
package com.jallano.stub.server

import com.google.gson.JsonParser
import java.util.concurrent.atomic.AtomicInteger

class GroupRoutes(private val accounts: AccountRoutes) {

    /** A group; [members] holds user ids in joining order, the owner first. */
    class Group(val id: String, @Volatile var name: String, @Volatile var avatar: String, val ownerId: String) {
        @Volatile var notice: String = ""
        val members: MutableSet<String> = LinkedHashSet()
    }

    private val lock = Any()
    /** Group ids are numbers too (they are searched with a number pad), apart from the users'. */
    private val nextId = AtomicInteger(900001)
    private val groups = LinkedHashMap<String, Group>()

    /** Makes a group owned by [owner] with [members] in it as well. */
    fun addGroup(name: String, owner: AccountRoutes.User, vararg members: AccountRoutes.User, avatar: String = ""): Group =
        synchronized(lock) {
            Group(nextId.getAndIncrement().toString(), name, avatar, owner.id).also { group ->
                group.members += owner.id
                members.forEach { group.members += it.id }
                groups[group.id] = group
            }
        }

    fun group(id: String): Group? = synchronized(lock) { groups[id] }

    fun isMember(groupId: String, userId: String): Boolean = synchronized(lock) { groups[groupId]?.members?.contains(userId) == true }

    /** The groups both users are in. */
    fun commonGroups(userId: String, otherId: String): List<Group> =
        synchronized(lock) { groups.values.filter { userId in it.members && otherId in it.members } }

    fun install(server: StubServer) {
        server.route("POST", "Fagroup/getGroupInfo") { req -> groupResp(existing(req), signedIn(req).id) }
        server.route("POST", "Fagroup/getGroupList") { req ->
            val user = signedIn(req)
            synchronized(lock) { groups.values.filter { user.id in it.members } }.map { groupResp(it, user.id) }
        }
        server.route("POST", "Fagroup/getCommonGroupList") { req ->
            val user = signedIn(req)
            commonGroups(user.id, req.param("userId").orEmpty()).map { groupResp(it, user.id) }
        }
        server.route("POST", "Fagroup/getGroupNotice") { req ->
            signedIn(req)
            mapOf("groupNotice" to existing(req).notice)
        }
        server.route("POST", "Fagroup/joinGroup") { req ->
            val user = signedIn(req)
            val group = existing(req)
            synchronized(lock) {
                if (!group.members.add(user.id)) throw StubError(0, "You are in this group already")
            }
            null
        }
        server.route("POST", "Fagroup/inviteMember") { req ->
            val user = signedIn(req)
            val group = existing(req)
            val invited = req.param("userIds")?.let { JsonParser.parseString(it).asJsonArray.map { id -> id.asString } }.orEmpty()
            if (invited.isEmpty()) throw StubError(0, "userIds required")
            if (invited.any { accounts.userById(it) == null }) throw StubError(0, "User not found")
            synchronized(lock) {
                if (user.id !in group.members) throw StubError(0, "You are not in this group")
                group.members += invited
            }
            null
        }
    }

    /** GroupInfoResp's keys; the role is the server's 3 owner, 1 member, 0 not in the group. */
    fun groupResp(group: Group, viewerId: String): Map<String, Any?> = synchronized(lock) {
        val member = viewerId in group.members
        linkedMapOf(
            "groupId" to group.id, "groupName" to group.name, "remark" to "", "avatar" to group.avatar,
            "notice" to group.notice, "memberCount" to group.members.size,
            "role" to when { group.ownerId == viewerId -> 3; member -> 1; else -> 0 },
            "isJoin" to if (member) 1 else 0,
        )
    }

    private fun existing(req: StubRequest): Group =
        group(req.param("groupId").orEmpty()) ?: throw StubError(0, "Group not found")

    private fun signedIn(req: StubRequest): AccountRoutes.User =
        accounts.userByToken(req.header("token")) ?: throw StubError(401, "Please log in again")
}
