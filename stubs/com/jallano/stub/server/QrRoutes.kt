/*
 * Stand-in for the QR side of the app's backend server: it answers Qrcode/scan for the codes it
 * issued, in QrCodeResp's keys, and confirms web logins:
 *   POST Qrcode/scan     {qrCode}, token header  -> {type, number, nickname, avatar, status, qrCodeStr}
 *   POST Qrcode/confirm  {qrCode}, token header  -> null; the web page waiting on that web-login code
 *                        is logged in as the user (webLoginUser), and the code is used up
 * type 1 is a user's code (the qrcode of the user's info, AccountRoutes.User.qrcode), 2 a group's
 * code issued for a group of GroupRoutes (status 1 when the scanning user is a member), 3 a
 * web-login code; any other text answers type 0.
 */
package com.jallano.stub.server

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class QrRoutes(private val accounts: AccountRoutes, private val groups: GroupRoutes) {

    /** Code -> group id. */
    private val groupCodes = ConcurrentHashMap<String, String>()
    private val webLogins = ConcurrentHashMap.newKeySet<String>()
    private val webLoginUsers = ConcurrentHashMap<String, String>()

    /** Issues the QR code of a group. */
    fun issueGroupCode(group: GroupRoutes.Group): String = "group:${group.id}".also { groupCodes[it] = group.id }

    /** Issues a code that a web page shows for logging in with the app. */
    fun issueWebLoginCode(): String = "weblogin:${UUID.randomUUID()}".also { webLogins += it }

    /** The id of the user who confirmed the web login of [code], or null while nobody has. */
    fun webLoginUser(code: String): String? = webLoginUsers[code]

    fun install(server: StubServer) {
        server.route("POST", "Qrcode/scan") { req ->
            val user = accounts.userByToken(req.header("token")) ?: throw StubError(401, "Please log in again")
            scan(req.param("qrCode").orEmpty(), user)
        }
        server.route("POST", "Qrcode/confirm") { req ->
            val user = accounts.userByToken(req.header("token")) ?: throw StubError(401, "Please log in again")
            val code = req.param("qrCode").orEmpty()
            if (!webLogins.remove(code)) throw StubError(0, "This QR code has expired")
            webLoginUsers[code] = user.id
            null
        }
    }

    private fun scan(code: String, scanner: AccountRoutes.User): Map<String, Any?> {
        val owner = accounts.userByQrcode(code)
        val group = groupCodes[code]?.let { groups.group(it) }
        return when {
            owner != null -> result(1, owner.id, owner.nickname, 0, code)
            group != null -> result(2, group.id, group.name, if (groups.isMember(group.id, scanner.id)) 1 else 0, code, group.avatar)
            code in webLogins -> result(3, "", "", 0, code)
            else -> result(0, "", "", 0, code)
        }
    }

    private fun result(type: Int, number: String, nickname: String, status: Int, code: String, avatar: String = "") =
        linkedMapOf("type" to type, "number" to number, "nickname" to nickname, "avatar" to avatar,
            "status" to status, "qrCodeStr" to code)
}
