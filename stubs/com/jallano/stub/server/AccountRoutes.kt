/*
 * Stand-in for the account side of the app's backend server: SMS codes, registration, login with
 * two-step verification, the forgotten-password reset, and the signed-in user's info and settings.
 * State lives in memory. Keys are those of the app's req/resp classes (module/login/repo,
 * module/account/repo, lib/common/repo). Each login records its device, known by the User-Agent
 * its app sends:
 *   POST sms/send              {mobile}                                 -> null (a new code per phone)
 *   POST user/register         {username,password,passwordcon,code}     -> LoginResp
 *   POST user/login            {username,password}                      -> LoginResp; with two-step
 *                              on: code 2 and the phone number as errorMsg
 *   POST Device/getTwostepTips {mobile}                                 -> TwoStepCheckTipsResp
 *   POST Device/twostep        {mobile,pwd}                             -> LoginResp / UserInfoResp
 *   POST user/forgetpwd        {captcha,mobile,newpassword,bispassword} -> null
 *   POST user/index            token header                             -> UserInfoResp
 *   POST user/update           {avatar,nickname,gender,birthday,bio,teenage,pwd,pwdtips}, the keys
 *                              sent are changed ("" turns teen mode or two-step off) -> UserInfoResp
 *   POST Qrcode/resetQrcode    token header                             -> {qrCode}, a new code
 *   POST user/userconfig       token header                             -> UserConfigResp
 *   POST user/editconfig       the UserConfigResp keys sent are changed -> UserConfigResp
 *   POST user/propose          {content,images}                         -> null, kept in [feedbacks]
 *   POST user/reporttype       {type} 1 user, 2 group, 3 moment         -> [{complaintType,type}]
 *   POST user/report           {complaintType,content,images,targetUserId,type} -> null, kept in
 *                              [reports]
 *   POST user/deleteAccount    token header                             -> null; the account, its
 *                              sessions and its phone number's login are gone
 *   POST user/verifycaptcha    {captcha}, token header                  -> null; the code sent to the
 *                              account's phone is used and the session counts as verified
 *   POST user/changemobile     {mobile,captcha}                         -> null; the code is the one
 *                              sent to the current phone; the new phone logs in, the old one not
 *   POST user/resetpwd         {captcha,newpassword}                    -> null; the other sessions end
 *   POST Device/getList        token header                             -> [DeviceInfoResp]
 *   POST Device/deviceDetail   {id}                                     -> DeviceInfoResp
 *   POST Device/setMainDevice  {id}, a verified session                 -> null
 *   POST Device/deleteDevice   {id}, from the main device               -> null; its sessions end
 * Business errors answer code 0 with a message; an unknown token answers 401.
 */
package com.jallano.stub.server

import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlin.random.Random

class AccountRoutes {

    /** A registered user. Settings flags use the server's 1 = yes, 2 = no. */
    class User(val id: String, @Volatile var phone: String, @Volatile var password: String) {
        val createTime: Long = System.currentTimeMillis() / 1000
        @Volatile var nickname: String = "User ${phone.takeLast(4)}"
        @Volatile var avatar: String = ""
        @Volatile var gender: Int = 0
        @Volatile var birthday: String = ""
        @Volatile var bio: String = ""
        /** The teen mode PIN; empty while teen mode is off. */
        @Volatile var teenPassword: String = ""
        /** What the user's QR code holds (QrRoutes finds the user by it); a reset replaces it. */
        @Volatile var qrcode: String = "qr:$id"
        @Volatile var twoStepPassword: String? = null
        @Volatile var twoStepTips: String = ""
        /** The IM login signature, issued anew with each token. */
        @Volatile var userSig: String = ""
        /** VIP (VipRoutes.kt): the last day, the days bought so far and the level; isVip 0 never, 1 now, 2 expired. */
        @Volatile var vipUntil: java.time.LocalDate? = null
        @Volatile var vipDays: Long = 0
        @Volatile var vipLevel: Int = 0
        val isVip: Int get() = vipUntil?.let { if (it < java.time.LocalDate.now()) 2 else 1 } ?: 0
        /** The devices the user logged in from, and the one set as the main device. */
        val devices: MutableList<Device> = java.util.concurrent.CopyOnWriteArrayList()
        @Volatile var mainDeviceId: String? = null
        val config: MutableMap<String, Int> = linkedMapOf(
            "friendVerification" to 1, "groupVerification" to 1, "receiveMsgNotification" to 1,
            "searchMobile" to 1, "searchYlid" to 1, "addSearch" to 1, "addCode" to 1, "addCard" to 1,
            "addGroupchat" to 1, "typing" to 1,
        )
    }

    /** A device a user logged in from: its app's User-Agent, and when it last logged in. */
    class Device(val id: String, val agent: String) {
        @Volatile var lastLogin: Long = System.currentTimeMillis()
    }

    private val lock = Any()
    private val nextId = AtomicInteger(10001)
    private val usersByPhone = HashMap<String, User>()
    private val userIdByToken = LinkedHashMap<String, String>()
    private val deviceIdByToken = HashMap<String, String>()
    /** Sessions that passed user/verifycaptcha, until a main device is set. */
    private val verifiedTokens = HashSet<String>()
    private val smsCodes = HashMap<String, String>()
    /** Phones whose login password was right and which now owe the two-step password. */
    private val awaitingTwoStep = HashSet<String>()

    /** A feedback (user/propose) or a report (user/report), with the id of the user who sent it. */
    class Feedback(val userId: String, val content: String, val images: List<String>)
    class Report(val userId: String, val targetId: String, val type: Int, val complaintType: String, val content: String, val images: List<String>)

    val feedbacks: MutableList<Feedback> = java.util.concurrent.CopyOnWriteArrayList()
    val reports: MutableList<Report> = java.util.concurrent.CopyOnWriteArrayList()

    /** The reasons user/reporttype offers for reporting a user (1), a group (2) or a moment (3). */
    val reportTypes: Map<Int, List<String>> = mapOf(
        1 to listOf("Harassment", "Fraud", "Impersonation", "Pornography", "Other"),
        2 to listOf("Fraud", "Gambling", "Pornography", "Other"),
        3 to listOf("Spam", "Pornography", "Violence", "Other"),
    )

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

    /** The user whose QR code holds [code]. */
    fun userByQrcode(code: String): User? = synchronized(lock) { usersByPhone.values.firstOrNull { it.qrcode == code } }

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
                req.param("code").orEmpty(), req.header("User-Agent"))
        }
        server.route("POST", "user/login") {
            login(it.required("username"), it.param("password").orEmpty(), it.header("User-Agent"))
        }
        server.route("POST", "Device/getTwostepTips") { req ->
            val user = twoStepUser(req.required("mobile"))
            mapOf("pwdtips" to user.twoStepTips, "mobile" to user.phone)
        }
        server.route("POST", "Device/twostep") { req ->
            twoStep(req.required("mobile"), req.param("pwd").orEmpty(), userByToken(req.header("token")),
                req.header("User-Agent"))
        }
        server.route("POST", "user/forgetpwd") { req ->
            resetPassword(req.required("mobile"), req.param("captcha").orEmpty(), req.param("newpassword").orEmpty(),
                req.param("bispassword").orEmpty())
        }
        server.route("POST", "user/index") { userInfoResp(signedIn(it), it.header("token")) }
        server.route("POST", "user/update") { req -> updateUser(signedIn(req), req) }
        server.route("POST", "Qrcode/resetQrcode") { req ->
            val user = signedIn(req)
            user.qrcode = "qr:${user.id}:${UUID.randomUUID().toString().take(8)}"
            mapOf("qrCode" to user.qrcode)
        }
        server.route("POST", "user/userconfig") { configResp(signedIn(it)) }
        server.route("POST", "user/editconfig") { req ->
            val user = signedIn(req)
            synchronized(lock) {
                user.config.keys.forEach { key -> req.param(key)?.toIntOrNull()?.let { user.config[key] = it } }
            }
            configResp(user)
        }
        server.route("POST", "user/propose") { req ->
            feedbacks += Feedback(signedIn(req).id, req.required("content"), req.list("images"))
            null
        }
        server.route("POST", "user/reporttype") { req ->
            val type = req.required("type").toInt()
            reportTypes[type].orEmpty().map { mapOf("complaintType" to it, "type" to type) }
        }
        server.route("POST", "user/report") { req ->
            val user = signedIn(req)
            val type = req.required("type").toInt()
            val reason = req.required("complaintType")
            if (reason !in reportTypes[type].orEmpty()) throw StubError(0, "Unknown report reason")
            reports += Report(user.id, req.required("targetUserId"), type, reason, req.required("content"), req.list("images"))
            null
        }
        server.route("POST", "user/deleteAccount") { req ->
            val user = signedIn(req)
            synchronized(lock) {
                usersByPhone.remove(user.phone)
                userIdByToken.values.removeAll { it == user.id }
            }
            null
        }
        server.route("POST", "user/verifycaptcha") { req ->
            val user = signedIn(req)
            synchronized(lock) {
                useSmsCode(user.phone, req.param("captcha").orEmpty())
                verifiedTokens += req.header("token").orEmpty()
            }
            null
        }
        server.route("POST", "user/changemobile") { req ->
            val user = signedIn(req)
            val mobile = req.required("mobile")
            synchronized(lock) {
                if (mobile in usersByPhone) throw StubError(0, "This phone number is already registered")
                // The app asks for this code on the current phone.
                useSmsCode(user.phone, req.param("captcha").orEmpty())
                usersByPhone.remove(user.phone)
                user.phone = mobile
                usersByPhone[mobile] = user
            }
            null
        }
        server.route("POST", "user/resetpwd") { req ->
            val user = signedIn(req)
            val password = req.param("newpassword").orEmpty()
            synchronized(lock) {
                if (password.isEmpty()) throw StubError(0, "Password required")
                useSmsCode(user.phone, req.param("captcha").orEmpty())
                user.password = password
                userIdByToken.entries.removeIf { it.value == user.id && it.key != req.header("token") }
            }
            null
        }
        server.route("POST", "Device/getList") { req ->
            val user = signedIn(req)
            user.devices.map { deviceResp(user, it, req) }
        }
        server.route("POST", "Device/deviceDetail") { req ->
            val user = signedIn(req)
            deviceResp(user, device(user, req.required("id")), req)
        }
        server.route("POST", "Device/setMainDevice") { req ->
            val user = signedIn(req)
            synchronized(lock) {
                if (!verifiedTokens.remove(req.header("token").orEmpty())) throw StubError(0, "Verify your phone first")
                user.mainDeviceId = device(user, req.required("id")).id
            }
            null
        }
        server.route("POST", "Device/deleteDevice") { req ->
            val user = signedIn(req)
            synchronized(lock) {
                val device = device(user, req.required("id"))
                if (user.mainDeviceId == null || user.mainDeviceId != deviceIdByToken[req.header("token")]) {
                    throw StubError(0, "Only the main device can remove devices")
                }
                if (device.id == user.mainDeviceId) throw StubError(0, "The main device can't be removed")
                user.devices.remove(device)
                userIdByToken.keys.removeAll { deviceIdByToken[it] == device.id }
            }
            null
        }
    }

    private fun device(user: User, id: String): Device =
        user.devices.firstOrNull { it.id == id } ?: throw StubError(0, "Unknown device")

    /** DeviceInfoResp's keys; the device of the asking session is the current one. */
    private fun deviceResp(user: User, device: Device, req: StubRequest): Map<String, Any?> {
        val agent = device.agent.lowercase()
        val platform = when {
            listOf("iphone", "ipad", "ios").any { it in agent } -> "ios"
            listOf("android", "okhttp").any { it in agent } -> "android"
            else -> "web"
        }
        return linkedMapOf(
            "id" to device.id, "name" to device.agent, "lastLoginDevice" to device.agent, "platform" to platform,
            "deviceMain" to if (device.id == user.mainDeviceId) 1 else 0,
            "isCurrentDevice" to if (device.id == synchronized(lock) { deviceIdByToken[req.header("token")] }) 1 else 0,
            "ip" to "", "address" to "", "city" to "",
            "updatetime" to java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(java.util.Date(device.lastLogin)),
        )
    }

    private fun configResp(user: User): Map<String, Any> =
        synchronized(lock) { linkedMapOf<String, Any>("userId" to user.id.toInt()) + user.config }

    /** Changes the fields whose keys the request holds. */
    private fun updateUser(user: User, req: StubRequest): Any = synchronized(lock) {
        req.param("nickname")?.let {
            if (it.isBlank()) throw StubError(0, "nickname required")
            user.nickname = it
        }
        req.param("avatar")?.let { user.avatar = it }
        req.param("gender")?.let { user.gender = it.toInt() }
        req.param("birthday")?.let { user.birthday = it }
        req.param("bio")?.let { user.bio = it }
        req.param("teenage")?.let { user.teenPassword = it }
        req.param("pwd")?.let { user.twoStepPassword = it.ifEmpty { null } }
        req.param("pwdtips")?.let { user.twoStepTips = it }
        userInfoResp(user, req.header("token"))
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

    private fun register(phone: String, password: String, confirm: String, code: String, agent: String?): Any = synchronized(lock) {
        if (phone in usersByPhone) throw StubError(0, "This phone number is already registered")
        if (password.isEmpty()) throw StubError(0, "Password required")
        if (password != confirm) throw StubError(0, "The passwords are not the same")
        useSmsCode(phone, code)
        loginResp(addUser(phone, password), agent)
    }

    private fun login(phone: String, password: String, agent: String?): Any = synchronized(lock) {
        val user = usersByPhone[phone]
        if (user == null || user.password != password) throw StubError(0, "Wrong phone number or password")
        if (user.twoStepPassword != null) {
            awaitingTwoStep += phone
            throw StubError(2, phone)
        }
        loginResp(user, agent)
    }

    private fun twoStepUser(phone: String): User = synchronized(lock) {
        usersByPhone[phone]?.takeIf { it.twoStepPassword != null }
            ?: throw StubError(0, "Two-step verification is off for this account")
    }

    /**
     * At login the phone must have passed the password step first; a signed-in user may check
     * their own two-step password at any time.
     */
    private fun twoStep(phone: String, password: String, signedIn: User?, agent: String?): Any = synchronized(lock) {
        val user = twoStepUser(phone)
        if (phone !in awaitingTwoStep && signedIn !== user) throw StubError(0, "Log in with the password first")
        if (password != user.twoStepPassword) throw StubError(0, "Wrong two-step verification password")
        awaitingTwoStep -= phone
        val login = loginResp(user, agent)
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

    /** Issues a token and an IM signature, records the device, and answers in LoginResp's keys. */
    private fun loginResp(user: User, agent: String?): Map<String, Any?> {
        val token = UUID.randomUUID().toString()
        userIdByToken[token] = user.id
        val device = user.devices.firstOrNull { it.agent == agent.orEmpty() }
            ?: Device(nextId.getAndIncrement().toString(), agent.orEmpty()).also { user.devices += it }
        device.lastLogin = System.currentTimeMillis()
        deviceIdByToken[token] = device.id
        user.userSig = "sig-${user.id}-${UUID.randomUUID()}"
        return linkedMapOf(
            "avatar" to user.avatar, "createtime" to user.createTime, "expiresIn" to 2_592_000,
            "expiretime" to user.createTime + 2_592_000, "id" to user.id, "mobile" to user.phone,
            "nickname" to user.nickname, "score" to 0, "token" to token, "userId" to user.id,
            "ylId" to "yl${user.id}", "userSig" to user.userSig, "qrcode" to user.qrcode, "bio" to user.bio,
            "gender" to user.gender,
        )
    }

    /** UserInfoResp's keys, with the session's [token]. */
    private fun userInfoResp(user: User, token: String?): Map<String, Any?> =
        linkedMapOf(
            "avatar" to user.avatar, "bio" to user.bio, "birthday" to user.birthday, "createtime" to user.createTime,
            "email" to "", "gender" to user.gender, "id" to user.id, "isVip" to user.isVip, "level" to user.vipLevel, "mobile" to user.phone, "money" to "0",
            "nickname" to user.nickname, "prevtime" to user.createTime, "qrcode" to user.qrcode, "score" to 0,
            "status" to "normal", "teenage" to user.teenPassword,
            "token" to token,
            "updatetime" to user.createTime, "userSig" to user.userSig, "username" to user.phone,
            "ylId" to "yl${user.id}", "pwd" to if (user.twoStepPassword != null) 1 else 0,
            "pwdtips" to user.twoStepTips,
        )

    private fun StubRequest.required(name: String): String =
        param(name)?.takeIf { it.isNotBlank() } ?: throw StubError(0, "$name required")

    /** A JSON array of texts, e.g. the image addresses of a feedback. */
    private fun StubRequest.list(name: String): List<String> =
        param(name)?.let { com.google.gson.JsonParser.parseString(it).asJsonArray.map { e -> e.asString } }.orEmpty()
}
