/*
 * Stand-in for the VIP and pay side of the app's backend server: each user's coin balance, VIP
 * level and expiry, the orders of VIP cards and coupon cards, the coupons and their gifts, in
 * memory. Keys are those of the app's req/resp classes (module/account/repo, lib/pay/repo); every
 * call needs the token header:
 *   POST user/center            -> VipCenterInfoResp: isVip 0 never, 1 now, 2 expired; level; time
 *                                  (the expiry day); products (the VIP cards); icon (privileges)
 *   GET  user/userCoin/selfCoin -> {wtCoin}
 *   POST Faorder/createOrder    {goodsId,goodsType 1,price,payType 1 WeChat / 2 Alipay,send 0 VIP
 *                               for oneself / 1 a coupon card} -> PayInfoResp of a new unpaid order
 *   POST user/userCoin/recharge {id,commodityPrice} -> null; the card's VIP, paid with coins
 *   POST user/userCoin/buyCard  {id,commodityPrice} -> null; a coupon of the card, paid with coins
 *   POST Faorder/myCoupon       {type 0 all / 1 unused / 2 used,page} -> VipCouponListResp
 *   POST Faorder/useCoupon      {id,uid} -> null; the coupon's VIP goes to uid (oneself or a friend)
 *   POST Faorder/couponGift     {page} -> VipCouponSendHistoryResp, the coupons one gave, newest first
 * It also serves the VIP web pages (vipAgreement, userLevelRule, vipOpenRecord) in [StubServer.pages]
 * and the privileges' images (vip/privilegeN.png and vip/privilegeN_detail.png, placeholders of this
 * folder's vip/: the privilege's name on a colour of its own) among the uploads.
 * Payment is a billing service that is not rebuilt here: an order stays unpaid until a test calls
 * [markPaid], and a balance is 0 coins until a test calls [setCoins]; a coin payment beyond the
 * balance is refused. Business errors answer code 0 with a message; an unknown token answers 401.
 */
package com.jallano.stub.server

import java.time.LocalDate
import java.util.concurrent.atomic.AtomicInteger

class VipRoutes(private val accounts: AccountRoutes, private val contacts: ContactRoutes) {

    /** A VIP card: [price] in yuan or coins alike, [days] of VIP. */
    class Product(val id: String, val name: String, val price: Int, val days: Long)

    class Order(val id: String, val userId: String, val product: Product, val coupon: Boolean) {
        @Volatile var paid = false
    }

    class Coupon(val id: String, val ownerId: String, val product: Product, val paytime: String) {
        @Volatile var receiverId: String? = null
        @Volatile var gifttime: String = ""
    }

    val products = listOf(Product("1", "Monthly", 30, 30), Product("2", "Quarterly", 88, 90), Product("3", "Yearly", 298, 365))

    /** The privileges the centre shows: name to description. */
    val privileges = linkedMapOf("VIP badge" to "A badge beside your name", "Large groups" to "Groups of up to 2000 members",
        "Lucky number" to "Choose a lucky number as your id")

    private val lock = Any()
    private val nextId = AtomicInteger(1)
    private val coins = HashMap<String, Int>()
    val orders = LinkedHashMap<String, Order>()
    val coupons = ArrayList<Coupon>()

    fun setCoins(user: AccountRoutes.User, amount: Int) = synchronized(lock) { coins[user.id] = amount }

    fun coins(user: AccountRoutes.User): Int = synchronized(lock) { coins[user.id] ?: 0 }

    /** A test's own call: the billing service reports [orderId] paid, and its goods are delivered. */
    fun markPaid(orderId: String) = synchronized(lock) {
        val order = orders.getValue(orderId)
        check(!order.paid) { "$orderId is paid" }
        order.paid = true
        deliver(accounts.userById(order.userId)!!, order.product, order.coupon)
    }

    fun install(server: StubServer) {
        for ((page, title) in mapOf("vipAgreement" to "VIP Service Agreement", "userLevelRule" to "VIP Rules", "vipOpenRecord" to "Open Record")) {
            server.pages[page] = "<html><head><title>$title</title></head><body><h1>$title</h1></body></html>"
        }
        for (i in 0 until privileges.size) for (name in listOf("privilege$i.png", "privilege${i}_detail.png")) {
            server.uploads.files["vip/$name"] = StubFile(name, "image/png", javaClass.getResourceAsStream("vip/$name")!!.readBytes())
        }
        server.route("POST", "user/center") { centre(signedIn(it)) }
        server.route("GET", "user/userCoin/selfCoin") { mapOf("wtCoin" to coins(signedIn(it)).toString()) }
        server.route("POST", "Faorder/createOrder") { req ->
            createOrder(signedIn(req), product(req.param("goodsId")), req.param("goodsType"), req.param("payType"),
                req.param("send") == "1")
        }
        server.route("POST", "user/userCoin/recharge") { req -> payWithCoins(signedIn(req), product(req.param("id")), false) }
        server.route("POST", "user/userCoin/buyCard") { req -> payWithCoins(signedIn(req), product(req.param("id")), true) }
        server.route("POST", "Faorder/myCoupon") { req ->
            val user = signedIn(req)
            val type = req.param("type")?.toIntOrNull() ?: 0
            val mine = synchronized(lock) {
                coupons.filter { it.ownerId == user.id && (type == 0 || (type == 2) == (it.receiverId != null)) }.reversed()
            }
            page(mine, req) { mapOf("id" to it.id, "name" to it.product.name, "paytime" to it.paytime, "use" to if (it.receiverId != null) 1 else 0) }
        }
        server.route("POST", "Faorder/useCoupon") { req -> useCoupon(signedIn(req), req.param("id").orEmpty(), req.param("uid").orEmpty()) }
        server.route("POST", "Faorder/couponGift") { req ->
            val user = signedIn(req)
            val given = synchronized(lock) {
                coupons.filter { it.ownerId == user.id && it.receiverId != null }.sortedByDescending { it.gifttime }
            }
            page(given, req) {
                val receiver = accounts.userById(it.receiverId!!)
                mapOf("id" to it.id, "uid" to it.receiverId, "receiver" to receiver?.nickname.orEmpty(),
                    "avatar" to receiver?.avatar.orEmpty(), "name" to it.product.name, "gifttime" to it.gifttime,
                    "paytime" to it.paytime, "use" to 1)
            }
        }
    }

    private fun centre(user: AccountRoutes.User): Map<String, Any?> = linkedMapOf(
        "id" to user.id, "nickname" to user.nickname, "avatar" to user.avatar, "isVip" to user.isVip,
        "level" to user.vipLevel, "time" to user.vipUntil?.toString().orEmpty(),
        "upgradeMessage" to if (user.vipLevel in 1..6) "${user.vipDays} VIP days, level ${user.vipLevel + 1} at ${user.vipLevel * 100}" else "",
        "products" to products.map {
            mapOf("id" to it.id, "name" to it.name, "gold" to it.price.toString(), "tian" to it.days, "type" to 1, "status" to "1")
        },
        "icon" to privileges.entries.mapIndexed { i, (name, desc) ->
            mapOf("name" to name, "image" to "vip/privilege$i.png", "detailName" to desc, "detailImage" to "vip/privilege${i}_detail.png")
        },
    )

    private fun createOrder(user: AccountRoutes.User, product: Product, goodsType: String?, payType: String?, coupon: Boolean): Any {
        if (goodsType != "1") throw StubError(0, "Unknown goods type $goodsType")
        if (payType != "1" && payType != "2") throw StubError(0, "Unknown pay type $payType")
        val order = synchronized(lock) {
            Order("order${nextId.getAndIncrement()}", user.id, product, coupon).also { orders[it.id] = it }
        }
        val resp = linkedMapOf<String, Any?>("id" to product.id, "orderId" to order.id, "name" to product.name)
        if (payType == "2") {
            resp["zfb"] = "out_trade_no=${order.id}&total_amount=${product.price}&subject=${product.name}"
        } else {
            resp += mapOf("appId" to "wxstub", "partnerId" to "stub", "prepayId" to order.id, "noncestr" to order.id,
                "packAge" to "Sign=WXPay", "timestamp" to (System.currentTimeMillis() / 1000).toString(), "paySign" to "stub")
        }
        return resp
    }

    private fun payWithCoins(user: AccountRoutes.User, product: Product, coupon: Boolean): Any? = synchronized(lock) {
        val balance = coins[user.id] ?: 0
        if (balance < product.price) throw StubError(0, "Not enough coins: ${product.price} needed, $balance left")
        coins[user.id] = balance - product.price
        deliver(user, product, coupon)
        null
    }

    private fun useCoupon(user: AccountRoutes.User, couponId: String, receiverId: String): Any? = synchronized(lock) {
        val coupon = coupons.firstOrNull { it.id == couponId && it.ownerId == user.id } ?: throw StubError(0, "No such coupon")
        if (coupon.receiverId != null) throw StubError(0, "This coupon is used")
        val receiver = accounts.userById(receiverId)
        if (receiver == null || (receiver !== user && !contacts.areFriends(user.id, receiverId))) {
            throw StubError(0, "Coupons go to yourself or a friend")
        }
        coupon.receiverId = receiverId
        coupon.gifttime = now()
        grant(receiver, coupon.product)
        null
    }

    private fun deliver(user: AccountRoutes.User, product: Product, coupon: Boolean) {
        if (coupon) coupons += Coupon("coupon${nextId.getAndIncrement()}", user.id, product, now()) else grant(user, product)
    }

    /** Adds the card's days to the VIP time left (from today once it expired); 100 days a level, 7 at most. */
    private fun grant(user: AccountRoutes.User, product: Product) {
        val from = user.vipUntil?.takeIf { it >= LocalDate.now() } ?: LocalDate.now()
        user.vipUntil = from.plusDays(product.days)
        user.vipDays += product.days
        user.vipLevel = minOf(7, 1 + (user.vipDays / 100).toInt())
    }

    private fun <T> page(items: List<T>, req: StubRequest, row: (T) -> Map<String, Any?>): Map<String, Any?> {
        val page = req.param("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val last = maxOf(1, (items.size + PAGE_SIZE - 1) / PAGE_SIZE)
        return linkedMapOf("currentPage" to page, "lastPage" to last, "perPage" to PAGE_SIZE, "total" to items.size,
            "data" to items.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map(row))
    }

    private fun product(id: String?): Product = products.firstOrNull { it.id == id } ?: throw StubError(0, "No such card")

    private fun now() = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ')

    private fun signedIn(req: StubRequest): AccountRoutes.User =
        accounts.userByToken(req.header("token")) ?: throw StubError(401, "Please log in again")

    companion object {
        const val PAGE_SIZE = 10
    }
}
