/*
 * Stand-in for the account side of the app's backend server: SMS codes, registration, login with
 * two-step verification, the forgotten-password reset, and the signed-in user's info and settings.
 * State lives in memory. Keys are those of the app's req/resp classes (module/login/repo,
 * module/account/repo, lib/common/repo):
 *   POST sms/send              {mobile}                                 -> null (a new code per phone)
 *   POST user/register         {username,password,passwordcon,code}     -> LoginResp
 *   POST user/login            {username,password}                      -> LoginResp; with two-step
 *                              on: code 2 and the phone number as errorMsg
 *   POST Device/getTwostepTips {mobile}                                 -> TwoStepCheckTipsResp
 *   POST Device/twostep        {mobile,pwd}                             -> LoginResp / UserInfoResp
 *   POST user/forgetpwd        {captcha,mobile,newpassword,bispassword} -> null
 *   POST user/index            token header                             -> UserInfoResp
 *   POST user/userconfig       token header                             -> UserConfigResp
 * Business errors answer code 0 with a message; an unknown token answers 401.
 */
package com.jallano.stub.server

import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlin.random.Random

class AccountRoutes {

    /** A registered user. Settings flags use the server's 1 = yes, 2 = no. */
    class User(val id: String, val phone: String, @Volatile var password: String) {
        val createTime: Long = System.currentTimeMillis() / 1000
        @Volatile var nickname: String = "User ${phone.takeLast(4)}"
        @Volatile var twoStepPassword: String? = null
        @Volatile var twoStepTips: String = ""
        /** The IM login signature, issued anew with each token. */
        @Volatile var userSig: String = ""
        val config: MutableMap<String, Int> = linkedMapOf(
            "friendVerification" to 1, "groupVerification" to 1, "receiveMsgNotification" to 1,
            "searchMobile" to 1, "searchYlid" to 1, "addSearch" to 1, "addCode" to 1, "addCard" to 1,
            "addGroupchat" to 1, "typing" to 1,
        )
    }

    private val lock = Any()
    private val nextId = AtomicInteger(10001)
    private val usersByPhone = HashMap<String, User>()
    private val userIdByToken = LinkedHashMap<String, String>()
    private val smsCodes = HashMap<String, String>()
    /** Phones whose login password was right and which now owe the two-step password. */
    private val awaitingTwoStep = HashSet<String>()

    /** Registers a user the way user/register would, without an SMS code. */
    fun addUser(phone: String, password: String, twoStepPassword: String? = null, twoStepTips: String = ""): User =
        synchronized(lock) {
            require(phone !in usersByPhone) { "$phone is registered" }
            User(nextId.getAndIncrement().toString(), phone, password).also {
                it.twoStepPassword = twoStepPassword
                it.twoStepTips = twoStepTips
                usersByPhone[phone] = it
            }
        }

    fun user(phone: String): User? = synchronized(lock) { usersByPhone[phone] }

    fun userById(id: String): User? = synchronized(lock) { usersByPhone.values.firstOrNull { it.id == id } }

    /** The code sms/send last sent to [phone], as the user would read it from the SMS. */
    fun lastSmsCode(phone: String): String? = synchronized(lock) { smsCodes[phone] }

    /** The user a token belongs to, or null when the token is unknown. */
    fun userByToken(token: String?): User? = synchronized(lock) {
        userIdByToken[token.orEmpty()]?.let { userById(it) }
    }

    fun install(server: StubServer) {
        server.route("POST", "sms/send") { sendSms(it.required("mobile")) }
        server.route("POST", "user/register") { req ->
            register(req.required("username"), req.required("password"), req.param("passwordcon").orEmpty(),
                req.param("code").orEmpty())
        }
        server.route("POST", "user/login") { login(it.required("username"), it.param("password").orEmpty()) }
        server.route("POST", "Device/getTwostepTips") { req ->
            val user = twoStepUser(req.required("mobile"))
            mapOf("pwdtips" to user.twoStepTips, "mobile" to user.phone)
        }
        server.route("POST", "Device/twostep") { req ->
            twoStep(req.required("mobile"), req.param("pwd").orEmpty(), userByToken(req.header("token")))
        }
        server.route("POST", "user/forgetpwd") { req ->
            resetPassword(req.required("mobile"), req.param("captcha").orEmpty(), req.param("newpassword").orEmpty(),
                req.param("bispassword").orEmpty())
        }
        server.route("POST", "user/index") { userInfoResp(signedIn(it), it.header("token")) }
        server.route("POST", "user/userconfig") { req ->
            val user = signedIn(req)
            linkedMapOf<String, Any>("userId" to user.id.toInt()) + user.config
        }
    }

    private fun sendSms(phone: String): Any? = synchronized(lock) {
        smsCodes[phone] = Random.nextInt(0, 1_000_000).toString().padStart(6, '0')
        null
    }

    /** Checks and uses up the SMS code sent to [phone]. */
    private fun useSmsCode(phone: String, code: String) {
        if (code.isEmpty() || smsCodes[phone] != code) throw StubError(0, "Wrong SMS code")
        smsCodes.remove(phone)
    }

    private fun register(phone: String, password: String, confirm: String, code: String): Any = synchronized(lock) {
        if (phone in usersByPhone) throw StubError(0, "This phone number is already registered")
        if (password.isEmpty()) throw StubError(0, "Password required")
        if (password != confirm) throw StubError(0, "The passwords are not the same")
        useSmsCode(phone, code)
        loginResp(addUser(phone, password))
    }

    private fun login(phone: String, password: String): Any = synchronized(lock) {
        val user = usersByPhone[phone]
        if (user == null || user.password != password) throw StubError(0, "Wrong phone number or password")
        if (user.twoStepPassword != null) {
            awaitingTwoStep += phone
            throw StubError(2, phone)
        }
        loginResp(user)
    }

    private fun twoStepUser(phone: String): User = synchronized(lock) {
        usersByPhone[phone]?.takeIf { it.twoStepPassword != null }
            ?: throw StubError(0, "Two-step verification is off for this account")
    }

    /**
     * At login the phone must have passed the password step first; a signed-in user may check
     * their own two-step password at any time.
     */
    private fun twoStep(phone: String, password: String, signedIn: User?): Any = synchronized(lock) {
        val user = twoStepUser(phone)
        if (phone !in awaitingTwoStep && signedIn !== user) throw StubError(0, "Log in with the password first")
        if (password != user.twoStepPassword) throw StubError(0, "Wrong two-step verification password")
        awaitingTwoStep -= phone
        val login = loginResp(user)
        login + userInfoResp(user, login["token"] as String)
    }

    private fun resetPassword(phone: String, code: String, password: String, confirm: String): Any? = synchronized(lock) {
        val user = usersByPhone[phone] ?: throw StubError(0, "This phone number is not registered")
        if (password.isEmpty()) throw StubError(0, "Password required")
        if (password != confirm) throw StubError(0, "The passwords are not the same")
        useSmsCode(phone, code)
        user.password = password
        // The old sessions end with the old password.
        userIdByToken.values.removeAll { it == user.id }
        null
    }

    private fun signedIn(req: StubRequest): User =
        userByToken(req.header("token")) ?: throw StubError(401, "Please log in again")

    /** Issues a token and an IM signature and answers in LoginResp's keys. */
    private fun loginResp(user: User): Map<String, Any?> {
        val token = UUID.randomUUID().toString()
        userIdByToken[token] = user.id
        user.userSig = "sig-${user.id}-${UUID.randomUUID()}"
        return linkedMapOf(
            "avatar" to "", "createtime" to user.createTime, "expiresIn" to 2_592_000,
            "expiretime" to user.createTime + 2_592_000, "id" to user.id, "mobile" to user.phone,
            "nickname" to user.nickname, "score" to 0, "token" to token, "userId" to user.id,
            "ylId" to "yl${user.id}", "userSig" to user.userSig, "qrcode" to "qr:${user.id}", "bio" to "",
            "gender" to 0,
        )
    }

    /** UserInfoResp's keys, with the session's [token]. */
    private fun userInfoResp(user: User, token: String?): Map<String, Any?> =
        linkedMapOf(
            "avatar" to "", "bio" to "", "birthday" to "", "createtime" to user.createTime, "email" to "",
            "gender" to 0, "id" to user.id, "isVip" to 0, "level" to 0, "mobile" to user.phone, "money" to "0",
            "nickname" to user.nickname, "prevtime" to user.createTime, "qrcode" to "qr:${user.id}", "score" to 0,
            "status" to "normal", "teenage" to "",
            "token" to token,
            "updatetime" to user.createTime, "userSig" to user.userSig, "username" to user.phone,
            "ylId" to "yl${user.id}", "pwd" to if (user.twoStepPassword != null) 1 else 0,
            "pwdtips" to user.twoStepTips,
        )

    private fun StubRequest.required(name: String): String =
        param(name)?.takeIf { it.isNotBlank() } ?: throw StubError(0, "$name required")
}
