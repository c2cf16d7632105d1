/*
 * Stand-in for the friend side of the app's backend server: friend requests between users,
 * friendships (both ways, each side with its own remark), each user's black list, and the search
 * by id, in memory. Keys are those of the app's req/resp classes (module/contact/repo); every call
 * needs the token header:
 *   POST Fafriend/searchById    {keywords}                 -> SearchResultResp (type 1 user, 2 group;
 *                               status 1 friend or member), {} when nothing matches
 *   POST Fafriend/addFriend     {userId,addWording,remark,source} -> null; a request, or friends at
 *                               once when the receiver's friendVerification is off (2)
 *   POST Fafriend/getApplyList  {page,pagesize}            -> FriendNotificationResp, newest first
 *   POST Fafriend/reviewApply   {noticeId,state}           -> null; 1 accepts, 2 refuses
 *   POST Fafriend/getApplyCount                            -> {count} of requests waiting for an answer
 *   POST Fafriend/getFriendInfo {userId}                   -> FriendInfoResp as the caller sees the user
 *   POST Fafriend/getFriendList                            -> [FriendInfoResp]
 *   POST Fafriend/deleteFriend  {userId}                   -> null; ends the friendship on both sides
 *   POST Fafriend/editRemark    {userId,remark}            -> null
 *   POST Fafriend/addBlack, removeBlack {userId}           -> null
 *   POST Fafriend/getBlackList                             -> [FriendInfoResp]
 *   POST Fagroup/getMemberInfo  {groupId,userId}           -> FriendInfoResp of a member, with the
 *                               caller's role in the group (identity: 3 owner, 1 member)
 *   POST Fagroup/getFriendListInGroup {groupId}            -> [FriendInfoResp] of the caller's friends there
 * A user is found by id or ylId when their searchYlid setting is on and by phone when searchMobile
 * is; addSearch, addCode, addCard and addGroupchat say which ways (UserAddSource) others may add
 * them. Business errors answer code 0 with a message; an unknown token answers 401.
 */
package com.jallano.stub.server

import java.util.concurrent.atomic.AtomicInteger

class ContactRoutes(private val accounts: AccountRoutes, private val groups: GroupRoutes) {

    /** One side of a friendship: the owner's remark for the friend, and how they met. */
    private class Friend(@Volatile var remark: String, val source: Int)

    /** [state]: 0 waiting, 1 accepted, 2 refused. */
    private class Request(val id: String, val from: String, val to: String, val message: String, val remark: String, val source: Int) {
        val createTime: Long = System.currentTimeMillis() / 1000
        @Volatile var state = 0
    }

    private val lock = Any()
    private val nextRequestId = AtomicInteger(1)
    /** Owner id -> friend id -> the owner's side of the friendship. */
    private val friends = HashMap<String, LinkedHashMap<String, Friend>>()
    /** Owner id -> the ids the owner blocked, in blocking order. */
    private val blocked = HashMap<String, LinkedHashSet<String>>()
    private val requests = ArrayList<Request>()

    /** Makes two users friends, as an accepted request from [a] found by id would. */
    fun befriend(a: AccountRoutes.User, b: AccountRoutes.User) = synchronized(lock) { link(a.id, b.id, "", ID) }

    fun areFriends(a: String, b: String): Boolean = synchronized(lock) { friends[a]?.containsKey(b) == true }

    fun blocks(owner: String, other: String): Boolean = synchronized(lock) { blocked[owner]?.contains(other) == true }

    /** The greeting of the request from [from] to [to] that waits for an answer, or null. */
    fun waitingRequest(from: String, to: String): String? =
        synchronized(lock) { requests.firstOrNull { it.from == from && it.to == to && it.state == 0 }?.message }

    fun install(server: StubServer) {
        server.route("POST", "Fafriend/searchById") { req -> search(signedIn(req), req.param("keywords").orEmpty().trim()) }
        server.route("POST", "Fafriend/addFriend") { req ->
            addFriend(signedIn(req), req.param("userId").orEmpty(), req.param("addWording").orEmpty(),
                req.param("remark").orEmpty(), req.param("source")?.toIntOrNull() ?: ID)
        }
        server.route("POST", "Fafriend/getApplyList") { req ->
            requestPage(signedIn(req), req.param("page")?.toIntOrNull() ?: 1, req.param("pagesize")?.toIntOrNull() ?: 20)
        }
        server.route("POST", "Fafriend/reviewApply") { req ->
            review(signedIn(req), req.param("noticeId").orEmpty(), req.param("state")?.toIntOrNull() ?: 0)
        }
        server.route("POST", "Fafriend/getApplyCount") { req ->
            val user = signedIn(req)
            mapOf("count" to synchronized(lock) { requests.count { it.to == user.id && it.state == 0 } })
        }
        server.route("POST", "Fafriend/getFriendInfo") { req -> friendResp(signedIn(req), existing(req.param("userId"))) }
        server.route("POST", "Fafriend/getFriendList") { req ->
            val user = signedIn(req)
            synchronized(lock) { friends[user.id]?.keys?.toList() }.orEmpty().mapNotNull { accounts.userById(it) }.map { friendResp(user, it) }
        }
        server.route("POST", "Fafriend/deleteFriend") { req ->
            val user = signedIn(req)
            val other = existing(req.param("userId"))
            synchronized(lock) {
                if (friends[user.id]?.remove(other.id) == null) throw StubError(0, "Not your friend")
                friends[other.id]?.remove(user.id)
            }
            null
        }
        server.route("POST", "Fafriend/editRemark") { req ->
            val user = signedIn(req)
            val other = existing(req.param("userId"))
            synchronized(lock) {
                val friend = friends[user.id]?.get(other.id) ?: throw StubError(0, "Not your friend")
                friend.remark = req.param("remark").orEmpty().trim()
            }
            null
        }
        server.route("POST", "Fafriend/addBlack") { req ->
            val user = signedIn(req)
            val other = existing(req.param("userId"))
            if (other.id == user.id) throw StubError(0, "You can't block yourself")
            synchronized(lock) { blocked.getOrPut(user.id) { LinkedHashSet() } += other.id }
            null
        }
        server.route("POST", "Fafriend/removeBlack") { req ->
            val user = signedIn(req)
            synchronized(lock) { blocked[user.id]?.remove(existing(req.param("userId")).id) }
            null
        }
        server.route("POST", "Fagroup/getMemberInfo") { req ->
            val user = signedIn(req)
            val group = groups.existing(req)
            val member = existing(req.param("userId")).takeIf { groups.isMember(group.id, it.id) } ?: throw StubError(0, "Not a member")
            friendResp(user, member) + mapOf("identity" to groups.role(group, user.id))
        }
        server.route("POST", "Fagroup/getFriendListInGroup") { req ->
            val user = signedIn(req)
            val group = groups.existing(req)
            synchronized(lock) { friends[user.id]?.keys?.toList() }.orEmpty().filter { groups.isMember(group.id, it) }
                .mapNotNull { accounts.userById(it) }.map { friendResp(user, it) }
        }
        server.route("POST", "Fafriend/getBlackList") { req ->
            val user = signedIn(req)
            synchronized(lock) { blocked[user.id]?.toList() }.orEmpty().mapNotNull { accounts.userById(it) }.map { friendResp(user, it) }
        }
    }

    private fun search(user: AccountRoutes.User, keywords: String): Map<String, Any?> {
        if (keywords.isEmpty()) throw StubError(0, "Enter an ID to search")
        val found = accounts.userById(keywords.removePrefix("yl"))?.takeIf { it === user || it.config["searchYlid"] == 1 }
            ?: accounts.user(keywords)?.takeIf { it === user || it.config["searchMobile"] == 1 }
        val group = groups.group(keywords)
        return when {
            found != null -> linkedMapOf("type" to 1, "number" to found.id, "nickname" to found.nickname, "avatar" to "",
                "status" to if (areFriends(user.id, found.id)) 1 else 0, "isVip" to 0, "level" to 0)
            group != null -> linkedMapOf("type" to 2, "number" to group.id, "nickname" to group.name, "avatar" to group.avatar,
                "status" to if (groups.isMember(group.id, user.id)) 1 else 0, "isVip" to 0, "level" to 0)
            else -> emptyMap()
        }
    }

    private fun addFriend(user: AccountRoutes.User, targetId: String, message: String, remark: String, source: Int): Any? {
        val target = existing(targetId)
        if (target.id == user.id) throw StubError(0, "You can't add yourself as a friend")
        // The setting that lets others add the target this way (1 yes, 2 no).
        val way = when (source) { ID, PHONE -> "addSearch"; QRCODE -> "addCode"; CARD -> "addCard"; GROUP -> "addGroupchat"; else -> null }
        if (way != null && target.config[way] == 2) throw StubError(0, "This user can't be added this way")
        synchronized(lock) {
            if (areFriends(user.id, target.id)) throw StubError(0, "You are friends already")
            if (blocked[target.id]?.contains(user.id) == true) throw StubError(0, "This user doesn't accept your request")
            if (target.config["friendVerification"] == 2) {
                link(user.id, target.id, remark, source)
                return null
            }
            // A new request replaces one still waiting between the same users.
            requests.removeAll { it.from == user.id && it.to == target.id && it.state == 0 }
            requests += Request(nextRequestId.getAndIncrement().toString(), user.id, target.id, message, remark, source)
        }
        return null
    }

    private fun review(user: AccountRoutes.User, id: String, state: Int): Any? = synchronized(lock) {
        if (state != 1 && state != 2) throw StubError(0, "state must be 1 or 2")
        val request = requests.firstOrNull { it.id == id && it.to == user.id } ?: throw StubError(0, "Request not found")
        if (request.state != 0) throw StubError(0, "This request was answered already")
        request.state = state
        if (state == 1) link(request.from, request.to, request.remark, request.source)
        null
    }

    /** Both sides of a friendship; [remark] is the requester's for the other user. */
    private fun link(from: String, to: String, remark: String, source: Int) {
        friends.getOrPut(from) { LinkedHashMap() }[to] = Friend(remark, source)
        friends.getOrPut(to) { LinkedHashMap() }.getOrPut(from) { Friend("", source) }
    }

    private fun requestPage(user: AccountRoutes.User, page: Int, perPage: Int): Map<String, Any?> {
        val mine = synchronized(lock) { requests.filter { it.to == user.id }.reversed() }
        val lastPage = maxOf(1, (mine.size + perPage - 1) / perPage)
        val data = mine.drop((page - 1) * perPage).take(perPage).map { request ->
            val from = accounts.userById(request.from)
            linkedMapOf("avatar" to "", "createtime" to request.createTime.toString(), "memberAccount" to request.from,
                "message" to request.message, "nickname" to from?.nickname.orEmpty(), "noticeId" to request.id,
                "remark" to request.remark, "state" to request.state, "userId" to request.from)
        }
        return linkedMapOf("currentPage" to page, "data" to data, "lastPage" to lastPage, "perPage" to perPage, "total" to mine.size)
    }

    /** FriendInfoResp's keys: [other] as [viewer] sees them. */
    private fun friendResp(viewer: AccountRoutes.User, other: AccountRoutes.User): Map<String, Any?> {
        val friend = synchronized(lock) { friends[viewer.id]?.get(other.id) }
        val isBlocked = synchronized(lock) { blocked[viewer.id]?.contains(other.id) == true }
        return linkedMapOf(
            "avatar" to "", "bio" to "", "commonGroupCount" to groups.commonGroups(viewer.id, other.id).size,
            "friendsStatus" to if (friend != null) 1 else 0, "relationStatus" to if (isBlocked) 1 else 0,
            "isVip" to 0, "level" to 0, "nickname" to other.nickname, "remark" to friend?.remark.orEmpty(),
            "source" to friend?.let { SOURCES[it.source] }.orEmpty(), "status" to "normal", "userId" to other.id,
            "ylId" to "yl${other.id}",
        )
    }

    private fun existing(id: String?): AccountRoutes.User =
        accounts.userById(id.orEmpty()) ?: throw StubError(0, "User not found")

    private fun signedIn(req: StubRequest): AccountRoutes.User =
        accounts.userByToken(req.header("token")) ?: throw StubError(401, "Please log in again")

    private companion object {
        // UserAddSource
        const val ID = 1
        const val PHONE = 2
        const val QRCODE = 3
        const val CARD = 4
        const val GROUP = 5
        val SOURCES = mapOf(ID to "Search by ID", PHONE to "Search by phone number", QRCODE to "QR code",
            CARD to "Contact card", GROUP to "Group chat")
    }
}
