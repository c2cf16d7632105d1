/*
 * Stand-in for the group side of the app's backend server: groups keyed by id, each with its
 * owner, name, avatar, notice, member set and whether joining needs the owner's approval, and the
 * join requests and invitations waiting for an answer, in memory. Keys are those of the app's
 * req/resp classes (module/contact/repo); every call needs the token header:
 *   POST Fagroup/createGroup        {groupName,avatar,notice,userIds} -> GroupInfoResp; the caller owns
 *                                   it, userIds are its first members (one at least); an empty name
 *                                   becomes the members' nicknames
 *   POST Fagroup/getGroupInfo       {groupId}               -> GroupInfoResp (role and isJoin for the caller)
 *   POST Fagroup/getGroupList                               -> [GroupInfoResp] of the caller's groups
 *   POST Fagroup/getCommonGroupList {userId}                -> [GroupInfoResp] the caller and the user are both in
 *   POST Fagroup/getGroupNotice     {groupId}               -> {groupNotice}
 *   POST Fagroup/editNotice         {groupId,notice}        -> null; the owner only
 *   POST Fagroup/joinGroup          {groupId,addWording,source} -> null; the caller becomes a member, or
 *                                   asks the owner when the group needs approval
 *   POST Fagroup/inviteMember       {groupId,userIds}       -> null; a member brings in other users: at
 *                                   once, or by an invitation they answer when their groupVerification
 *                                   setting is on (1); members already in are left as they are
 *   POST Fagroup/kickMember         {groupId,userIds}       -> null; the owner removes others
 *   POST Fagroup/getMemberList      {groupId}               -> [GroupMemberInfo], role 400 owner, 200 member
 *   POST Fagroup/getApplyList       {page,pagesize}         -> GroupNotificationResp: join requests to the
 *                                   caller's groups (type 0) and invitations to the caller (type 1)
 *   POST Fagroup/reviewApply        {noticeId,state}        -> null; 1 accepts (a member then), 2 refuses
 * (ContactRoutes answers getMemberInfo and getFriendListInGroup, which need the friendships.)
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
        /** Whether joining waits for the owner's answer. */
        @Volatile var approval: Boolean = false
        val members: MutableSet<String> = LinkedHashSet()
    }

    /** [type] 0: [from] asks to join; 1: [from] invites [member]. [state]: 0 waiting, 1 accepted, 2 refused. */
    private class Request(val id: String, val groupId: String, val type: Int, val from: String, val member: String, val message: String) {
        @Volatile var state = 0
    }

    private val lock = Any()
    /** Group ids are numbers too (they are searched with a number pad), apart from the users'. */
    private val nextId = AtomicInteger(900001)
    private val nextRequestId = AtomicInteger(1)
    private val groups = LinkedHashMap<String, Group>()
    private val requests = ArrayList<Request>()

    /** Makes a group owned by [owner] with [members] in it as well. */
    fun addGroup(name: String, owner: AccountRoutes.User, vararg members: AccountRoutes.User, avatar: String = ""): Group =
        create(name, avatar, owner.id, members.map { it.id })

    fun group(id: String): Group? = synchronized(lock) { groups[id] }

    fun isMember(groupId: String, userId: String): Boolean = synchronized(lock) { groups[groupId]?.members?.contains(userId) == true }

    /** The groups both users are in. */
    fun commonGroups(userId: String, otherId: String): List<Group> =
        synchronized(lock) { groups.values.filter { userId in it.members && otherId in it.members } }

    /** The caller's role in [group]: 3 owner, 1 member, 0 not in it. */
    fun role(group: Group, userId: String): Int = synchronized(lock) {
        when { group.ownerId == userId -> 3; userId in group.members -> 1; else -> 0 }
    }

    fun install(server: StubServer) {
        server.route("POST", "Fagroup/createGroup") { req ->
            val user = signedIn(req)
            val ids = userIds(req)
            if (ids.isEmpty()) throw StubError(0, "Choose at least one member")
            val members = ids.map { accounts.userById(it) ?: throw StubError(0, "User not found") }
            val name = req.param("groupName").orEmpty().trim().ifEmpty { (listOf(user) + members).joinToString("、") { it.nickname } }
            groupResp(create(name, req.param("avatar").orEmpty(), user.id, ids).apply { notice = req.param("notice").orEmpty() }, user.id)
        }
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
        server.route("POST", "Fagroup/editNotice") { req ->
            val group = owned(req)
            group.notice = req.param("notice").orEmpty()
            null
        }
        server.route("POST", "Fagroup/joinGroup") { req ->
            val user = signedIn(req)
            val group = existing(req)
            synchronized(lock) {
                if (user.id in group.members) throw StubError(0, "You are in this group already")
                if (group.approval) ask(group, 0, user.id, user.id, req.param("addWording").orEmpty()) else group.members += user.id
            }
            null
        }
        server.route("POST", "Fagroup/inviteMember") { req ->
            val user = signedIn(req)
            val group = existing(req)
            val invited = userIds(req).map { accounts.userById(it) ?: throw StubError(0, "User not found") }
            if (invited.isEmpty()) throw StubError(0, "userIds required")
            synchronized(lock) {
                if (user.id !in group.members) throw StubError(0, "You are not in this group")
                invited.filter { it.id !in group.members }.forEach {
                    if (it.config["groupVerification"] == 1) ask(group, 1, user.id, it.id, "") else group.members += it.id
                }
            }
            null
        }
        server.route("POST", "Fagroup/kickMember") { req ->
            val group = owned(req)
            val ids = userIds(req)
            synchronized(lock) {
                if (group.ownerId in ids) throw StubError(0, "You can't remove yourself")
                group.members -= ids.toSet()
            }
            null
        }
        server.route("POST", "Fagroup/getMemberList") { req ->
            signedIn(req)
            val group = existing(req)
            synchronized(lock) { group.members.toList() }.mapNotNull { accounts.userById(it) }.map {
                linkedMapOf("userId" to it.id, "ylId" to "yl${it.id}", "nickname" to it.nickname, "remark" to "", "nameCard" to "",
                    "avatar" to "", "role" to if (it.id == group.ownerId) 400 else 200, "vipLevel" to 0)
            }
        }
        server.route("POST", "Fagroup/getApplyList") { req ->
            requestPage(signedIn(req), req.param("page")?.toIntOrNull() ?: 1, req.param("pagesize")?.toIntOrNull() ?: 20)
        }
        server.route("POST", "Fagroup/reviewApply") { req ->
            val user = signedIn(req)
            val state = req.param("state")?.toIntOrNull() ?: 0
            if (state != 1 && state != 2) throw StubError(0, "state must be 1 or 2")
            synchronized(lock) {
                val request = requests.firstOrNull { it.id == req.param("noticeId") && reviewer(it) == user.id }
                    ?: throw StubError(0, "Request not found")
                if (request.state != 0) throw StubError(0, "This request was answered already")
                request.state = state
                if (state == 1) groups[request.groupId]?.members?.add(request.member)
            }
            null
        }
    }

    private fun create(name: String, avatar: String, ownerId: String, memberIds: List<String>): Group = synchronized(lock) {
        Group(nextId.getAndIncrement().toString(), name, avatar, ownerId).also { group ->
            group.members += ownerId
            group.members += memberIds
            groups[group.id] = group
        }
    }

    /** A request waiting for an answer; a new one replaces one still waiting for the same member. */
    private fun ask(group: Group, type: Int, from: String, member: String, message: String) {
        requests.removeAll { it.groupId == group.id && it.member == member && it.state == 0 }
        requests += Request(nextRequestId.getAndIncrement().toString(), group.id, type, from, member, message)
    }

    /** Who answers [request]: the owner a join request, the invited user an invitation. */
    private fun reviewer(request: Request): String? = if (request.type == 1) request.member else groups[request.groupId]?.ownerId

    private fun requestPage(user: AccountRoutes.User, page: Int, perPage: Int): Map<String, Any?> {
        val mine = synchronized(lock) { requests.filter { reviewer(it) == user.id }.reversed() }
        val data = mine.drop((page - 1) * perPage).take(perPage).map { request ->
            linkedMapOf("avatar" to "", "groupName" to group(request.groupId)?.name.orEmpty(),
                "nickname" to accounts.userById(request.from)?.nickname.orEmpty(), "noticeId" to request.id,
                "remark" to request.message, "state" to request.state, "type" to request.type, "userId" to request.from,
                "groupId" to request.groupId, "memberAccount" to request.member)
        }
        return linkedMapOf("currentPage" to page, "data" to data, "lastPage" to maxOf(1, (mine.size + perPage - 1) / perPage),
            "perPage" to perPage, "total" to mine.size)
    }

    /** GroupInfoResp's keys; the role is the server's 3 owner, 1 member, 0 not in the group. */
    fun groupResp(group: Group, viewerId: String): Map<String, Any?> = synchronized(lock) {
        linkedMapOf(
            "groupId" to group.id, "groupName" to group.name, "remark" to "", "avatar" to group.avatar,
            "notice" to group.notice, "memberCount" to group.members.size, "role" to role(group, viewerId),
            "isJoin" to if (viewerId in group.members) 1 else 0,
        )
    }

    private fun userIds(req: StubRequest): List<String> =
        req.param("userIds")?.let { JsonParser.parseString(it).asJsonArray.map { id -> id.asString } }.orEmpty()

    fun existing(req: StubRequest): Group =
        group(req.param("groupId").orEmpty()) ?: throw StubError(0, "Group not found")

    /** The group of the request, which the caller must own. */
    private fun owned(req: StubRequest): Group =
        existing(req).also { if (it.ownerId != signedIn(req).id) throw StubError(0, "Only the group owner can do this") }

    private fun signedIn(req: StubRequest): AccountRoutes.User =
        accounts.userByToken(req.header("token")) ?: throw StubError(401, "Please log in again")
}
