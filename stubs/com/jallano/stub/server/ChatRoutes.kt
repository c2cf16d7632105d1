/*
 * Stand-in for the chat side of the app's backend server: mass messages, fanned out into the
 * receivers' IM conversations through the IM stand-in's cloud (ImCloud), as a backend does through
 * the IM's server API. Installing it starts a fresh IM cloud that names users and groups as this
 * server knows them. Keys are those of MassMessageReq (module/chat/repo); the token header is needed:
 *   POST Send/batchsendmsg      {message,image,userIds}  -> null; the text, or the picture at the
 *                               uploaded address, from the caller to each friend in userIds
 *   POST Send/sendGroupMessages {message,image,groupIds} -> null; the same into each group in
 *                               groupIds, for all its members
 * Business errors answer code 0 with a message: nothing to send, no receiver, a receiver who is
 * not the caller's friend, a group the caller is not in; an unknown token answers 401.
 */
package com.jallano.stub.server

import com.google.gson.JsonParser
import com.tencent.imsdk.v2.ImCloud
import com.tencent.imsdk.v2.V2TIMFileElem
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage

class ChatRoutes(private val accounts: AccountRoutes, private val contacts: ContactRoutes, private val groups: GroupRoutes) {

    fun install(server: StubServer) {
        ImCloud.reset()
        ImCloud.profiles = { id -> accounts.userById(id)?.let { it.nickname to it.avatar } }
        ImCloud.groupProfiles = { id -> groups.group(id)?.let { it.name to it.avatar } }
        ImCloud.groupOwners = { id -> groups.group(id)?.ownerId }
        server.route("POST", "Send/batchsendmsg") { req ->
            val user = signedIn(req)
            val message = message(req, server)
            val ids = ids(req, "userIds")
            if (ids.any { !contacts.areFriends(user.id, it) }) throw StubError(0, "Not your friend")
            ids.forEach { ImCloud.deliver(user.id, message, it, null) }
            null
        }
        server.route("POST", "Send/sendGroupMessages") { req ->
            val user = signedIn(req)
            val message = message(req, server)
            val targets = ids(req, "groupIds").map { groups.group(it)?.takeIf { g -> user.id in g.members } ?: throw StubError(0, "You are not in this group") }
            targets.forEach { ImCloud.deliver(user.id, message, null, it.id, it.members.toList()) }
            null
        }
    }

    /** The text, or else the picture at its uploaded address (relative to this server, or whole). */
    private fun message(req: StubRequest, server: StubServer): V2TIMMessage {
        val text = req.param("message").orEmpty()
        val image = req.param("image").orEmpty()
        return when {
            text.isNotBlank() -> V2TIMManager.getMessageManager().createTextMessage(text)
            image.isNotBlank() -> V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE).apply {
                val url = if (image.startsWith("http")) image else server.baseUrl + image
                imageElem = V2TIMFileElem(null, image.substringAfterLast('/'), server.uploads.files[image]?.bytes?.size?.toLong() ?: 0, url)
            }
            else -> throw StubError(0, "Nothing to send")
        }
    }

    private fun ids(req: StubRequest, name: String): List<String> =
        req.param(name)?.let { JsonParser.parseString(it).asJsonArray.map { id -> id.asString } }.orEmpty()
            .ifEmpty { throw StubError(0, "$name required") }

    private fun signedIn(req: StubRequest): AccountRoutes.User =
        accounts.userByToken(req.header("token")) ?: throw StubError(401, "Please log in again")
}
