/*
 * Tests for the VIP centre, VIP purchase, VIP coupons and coupon gifts, run under Robolectric.
 * Each test logs in, opens a routed page through AccountPages and drives its Compose UI. It then
 * checks what the screen shows and what the server recorded: orders, coin balances, coupons and
 * the user's VIP fields. The rule chain starts the server before the Compose rule and stops it
 * after. Every test must call logIn first, because the @After step closes the pages object that
 * logIn creates.
 */
package com.jallano.module.account

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import com.jallano.lib.common.web.BaseWebView
import androidx.test.core.app.ApplicationProvider
import com.jallano.appname.Stand
import com.jallano.appname.await
import com.jallano.appname.click
import com.jallano.appname.shown
import com.jallano.appname.wxapi.WXPayEntryActivity
import com.jallano.stub.server.VipRoutes
import java.time.Duration
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The VIP centre, buying VIP (coins, WeChat, Alipay), VIP coupons and their gifts. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class VipTest {
    /**
     * Outer rule of the chain, so it is up before the Compose rule starts and still up until that
     * rule has finished.
     */
    private val stand = Stand()
    /**
     * An empty rule launches no activity. It finds the Compose content of whatever activities the
     * pages open.
     */
    private val compose = createEmptyComposeRule()

    /**
     * RuleChain fixes the order: stand starts first and finishes last, around compose.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    private lateinit var pages: AccountPages

    /**
     * Runs after every test and closes the pages that logIn created.
     */
    @After
    fun close() = pages.close()

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    /** The page the app started last, taken off the queue. */
    private fun me() = stand.server.accounts.user("13800000001")!!

    /**
     * The pages object is built after the login has returned, and every test calls this before
     * opening a page.
     */
    private fun logIn() = stand.logIn().also { pages = AccountPages() }

    /** Waits for [text], letting the clock run: a list refresh keeps its indicator half a second. */
    private fun shows(text: String, count: Int = 1) = await {
        // Each poll moves the main looper clock 500 ms, so a refresh indicator that lingers half a
        // second clears between checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // An exact count, not a minimum. shows("Give", 0) waits until no node carries that text.
        compose.onAllNodesWithText(text).fetchSemanticsNodes().size == count
    }

    /** Lets debounced buttons take the next click. */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** Pays in the open pay dialog with [payType] and waits for the [toast] that tells the result. */
    private fun pay(payType: String, toast: String? = null) {
        // Clears earlier toasts. Otherwise the latest toast could still be the previous payment's,
        // as when coins are tried twice with different results.
        ShadowToast.reset()
        // The previous click may still be inside the debounce window, so advance the clock first.
        later()
        // Matched by substring, so the pay row's text may hold more than the pay type's name.
        compose.shown(hasText(payType, substring = true)).performClick()
        compose.click("立即支付")
        // With no toast given nothing is awaited, and the caller checks the outcome itself, for
        // example through a started activity or a dialog.
        if (toast != null) await { ShadowToast.getTextOfLatestToast() == toast }
    }

    /**
     * Checks the unbought status, the three plans with the price button, a privilege detail dialog
     * and the rules page behind the "more" menu.
     */
    @Test
    fun centreShowsStatusCardsPrivilegesAndPages() {
        logIn()
        pages.open("account/vipCenter").use {
            shows("Not a VIP yet")
            listOf("Monthly", "Quarterly", "Yearly", "Buy now ¥30").forEach { compose.shown(hasText(it)).assertExists() }
            // Index 1 picks the second node with this description, and the dialog it opens names a
            // 2000-member group limit.
            compose.shown(hasContentDescription("privilegeImage"), 1).performClick()
            shows("Groups of up to 2000 members")
            compose.shown(hasContentDescription("close")).performClick()
            // The close click starts the debounce window, so the clock moves on before the "more"
            // button.
            later()
            compose.shown(hasContentDescription("more")).performClick()
            compose.click("VIP rules")
            // The rules entry opens the app's web view screen, not a Compose page, so its intent
            // is checked.
            val web = pages.startedIntent()
            assertEquals(BaseWebView::class.java.name, web.component?.className)
            // The page URL is the server's base URL with "userLevelRule" appended.
            assertEquals(stand.server.baseUrl + "userLevelRule", web.getStringExtra("url"))
            // Lets pending Compose work finish before the page is closed.
            compose.waitForIdle()
        }
    }

    /**
     * Covers the agreement gate, failed payments leaving unpaid orders, a coin refusal and a coin
     * purchase.
     */
    @Test
    fun buyingVipNeedsTheAgreementAndAPaymentThatIsMade() {
        logIn()
        pages.open("account/vipCenter").use {
            shows("Buy now ¥30")
            compose.click("Buy now ¥30")
            // Unticked, the agreement comes first and nothing is ordered.
            compose.click("Disagree")
            // Declining the agreement sends no order to the server.
            assertEquals(0, stand.server.vip.orders.size)
            compose.shown(hasContentDescription("agree")).performClick()
            // Ticking the box counts as a click, so the debounce must pass before buying again.
            later()
            compose.click("Buy now ¥30")
            // Alipay and WeChat are not on this device: the order stays unpaid.
            pay("支付宝", "支付取消")
            pay("微信支付", "未安装微信客户端")
            // Each of the two failed attempts left one order behind, and both are still unpaid.
            assertEquals(listOf(false, false), stand.server.vip.orders.values.map { it.paid })
            // Coins: refused while the balance is too small, then VIP for 30 of 100.
            pay("币支付", "Not enough coins: 30 needed, 0 left")
            // The refused coin payment did not make the user VIP.
            assertEquals(0, me().isVip)
            stand.server.vip.setCoins(me(), 100)
            // With 100 coins the 30-coin plan succeeds: 100 − 30 leaves the 70 checked below.
            pay("币支付", "开通成功")
            // The plan shown first lasts 30 days from today, so the end date is today plus 30.
            shows("VIP until ${LocalDate.now().plusDays(30)}")
            assertEquals(70, stand.server.vip.coins(me()))
            assertEquals(1, me().vipLevel)
            compose.waitForIdle()
        }
    }

    /**
     * With a launchable WeChat package installed, the WeChat choice starts WeChat instead of
     * showing the not-installed toast.
     */
    @Test
    fun weChatAnswerReachesThePayment() {
        // A WeChat app on the device, which the test plays.
        val weChat = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        // Registers a package with a MAIN/LAUNCHER activity, so the package manager reports WeChat
        // as installed and launchable.
        shadowOf(app.packageManager).apply {
            installPackage(PackageInfo().apply { packageName = weChat.packageName })
            addActivityIfNotPresent(weChat)
            addIntentFilterForActivity(weChat, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        logIn()
        pages.open("account/vipCenter").use {
            shows("Buy now ¥30")
            compose.shown(hasContentDescription("agree")).performClick()
            compose.click("Buy now ¥30")
            // No toast is awaited, because a successful hand-off to WeChat shows none.
            pay("微信支付")
            // peek leaves the intent queued for startedIntent below.
            await { shadowOf(app).peekNextStartedActivity()?.component == weChat }
            // The prepayId extra of the WeChat intent is the same id the server uses for the
            // order.
            val orderId = pages.startedIntent().getStringExtra("prepayId")!!
            // WeChat's server tells the backend the order is paid, and WeChat answers the app.
            stand.server.vip.markPaid(orderId)
            // setup() takes the entry activity through create, start and resume with errCode 0,
            // the success answer.
            Robolectric.buildActivity(WXPayEntryActivity::class.java, Intent(app, WXPayEntryActivity::class.java).putExtra("errCode", 0)).setup()
            // The VIP date appears only once both the server and the WeChat answer report the
            // payment.
            shows("VIP until ${LocalDate.now().plusDays(30)}")
            compose.waitForIdle()
        }
    }

    /**
     * A coupon card bought with coins costs the buyer 30 coins but does not make the buyer VIP.
     */
    @Test
    fun couponCardIsBoughtFromTheCentre() {
        logIn()
        // Coins are set before the page opens, so the balance is already 100 when the pay dialog
        // loads.
        stand.server.vip.setCoins(me(), 100)
        pages.open("account/vipCenter").use {
            shows("Give VIP")
            compose.click("Give VIP")
            // The page that "Give VIP" started, closed when the block ends.
            pages.next().use {
                shows("No coupons yet")
                compose.click("Buy a coupon card")
                shows("立即购买 ¥30")
                compose.click("立即购买 ¥30")
                compose.click("Agree and buy")
                // No toast is awaited here. The success dialog below is checked instead.
                pay("币支付")
                shows("Bought. Give it to a friend or yourself from your coupons.")
                compose.click("OK")
                // A Give button shows that the new coupon is now in the list.
                shows("Give")
                assertEquals(70, stand.server.vip.coins(me()))
                assertEquals(0, me().isVip)
                compose.waitForIdle()
            }
        }
    }

    /**
     * Adds coupon "c1", owned by the logged-in user, for the server's first product, with no
     * receiver yet. Tests read its receiverId afterwards to see whether it was given.
     */
    private fun coupon(): VipRoutes.Coupon =
        VipRoutes.Coupon("c1", me().id, stand.server.vip.products[0], "2026-01-01 10:00:00").also { stand.server.vip.coupons += it }

    @Test
    fun couponGoesToAFriendAndShowsInTheHistory() {
        logIn()
        // The friend is added and befriended so the selection page lists them as "User 0002".
        val friend = stand.server.accounts.addUser("13800000002", "secret2")
        stand.server.contacts.befriend(me(), friend)
        val coupon = coupon()
        pages.open("account/vipCouponList").use {
            shows("Give")
            compose.click("Give")
            pages.next().use { sel ->
                shows("User 0002")
                compose.shown(hasText("User 0002")).performClick()
                // The confirm button, under the coupon list's own give buttons.
                compose.shown(hasText("Give") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).performClick()
                // Giving the coupon closes the selection page.
                await { pages.finished(sel) }
            }
            assertEquals(1, friend.isVip)
            // The coupon object is shared with the server, so its receiverId is set by the gift.
            assertEquals(friend.id, coupon.receiverId)
            // Once given, the coupon has no Give button left in the list.
            shows("Give", 0)
            compose.click("Gift history")
            pages.next().use {
                shows("User 0002")
                // A history row reads as the coupon's gift time followed by "gave" and the product
                // name.
                compose.shown(hasText("${coupon.gifttime} gave Monthly")).assertExists()
                compose.shown(hasText("User 0002")).performClick()
                // Tapping the friend in the history opens a page for that user id.
                assertEquals(friend.id, pages.startedIntent().getStringExtra("userId"))
                compose.waitForIdle()
            }
        }
    }

    /**
     * Using a coupon on oneself asks for confirmation and makes the user VIP only after OK.
     */
    @Test
    fun couponForOneselfAsksFirst() {
        logIn()
        val coupon = coupon()
        // Opens the selection page directly, passing the coupon's id and display name as string
        // extras.
        pages.open("account/vipCouponSelectedFriend") { withString("vipCouponId", coupon.id).withString("vipCouponName", "Monthly") }.use {
            compose.click("Use myself")
            shows("Use Monthly on your own account?")
            // Nothing is given while the dialog is still open.
            assertNull(coupon.receiverId)
            compose.click("OK")
            await { me().isVip == 1 }
            compose.waitForIdle()
        }
    }
}
