/*
 * Shows the coupon list as a tab row over a horizontal pager and drives three dialogs from the
 * state of the activity's VipCouponsListViewModel. Each pager page owns a separate child view
 * model, keyed by its list type, that loads, refreshes and pages its own coupons. Giving a coupon,
 * buying and paying all go back to the shared view model. The purchase runs in order: the card
 * dialog shows while showBuyVipDialog is true, picking a card fills the pay dialog's info, and
 * choosing a way to pay calls viewModel.pay with this activity.
 */
package com.jallano.module.account.ui.vip.coupons

import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.king.ultraswiperefresh.UltraSwipeRefresh
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.ui.theme.text8b
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.ConfirmDialogPrimary
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.lib.pay.model.GoodsInfo
import com.jallano.lib.pay.model.PayTypeDialogInfo
import com.jallano.lib.pay.ui.PayTypeDialog
import com.jallano.module.account.R
import com.jallano.module.account.compose.BuyVipCouponDialog
import com.jallano.module.account.model.VipCouponInfo
import com.jallano.module.account.repo.resp.VipCouponListResp
import com.jallano.module.account.ui.vip.VipCenterViewModel
import kotlinx.coroutines.launch

/**
 * The user's VIP coupons in three tabs (all, unused, used), buying a coupon card (the card dialog,
 * then the pay dialog) and giving a coupon to a friend; the gift history is the title's action.
 */
class VipCouponsListActivity : BaseComposeActivity() {
    /**
     * Holds the state of every dialog on this screen and the navigation to the send history and
     * the friend picker, so the pages and dialogs stay in step through it.
     */
    internal val viewModel: VipCouponsListViewModel by viewModels()

    /** The VIP cards that the buy dialog offers, and its agreement tick. */
    private val vipCenterViewModel: VipCenterViewModel by viewModels()

    /**
     * Each pair is a tab title and the list type that its page loads. A pair's index is both its
     * tab index and its pager page, so the order here is the order on screen, and adding a pair
     * adds a tab and a page together.
     */
    private val tabs = listOf(
        R.string.account_vip_coupon_all to VipCouponListResp.TYPE_ALL,
        R.string.account_vip_coupon_unused to VipCouponListResp.TYPE_UNUSED,
        R.string.account_vip_coupon_used to VipCouponListResp.TYPE_USED,
    )

    /**
     * The base activity gets the coupon list view model, not the VIP center one.
     */
    override fun getViewModel(): BaseViewModel = viewModel

    override fun getTitleText(): String = getString(R.string.account_vip_coupon)

    @Composable
    override fun TitleRightAction() {
        Text(
            stringResource(R.string.account_vip_coupon_send_history),
            modifier = Modifier
                .padding(end = 16.dp)
                .debounceClickable { viewModel.toSendHistoryActivity() },
            style = MaterialTheme.typography.bodyLarge,
        )
    }

    @Composable
    override fun BoxScope.Content() {
        // The page count comes from tabs, so the pager and the tab row always have the same
        // length.
        val pagerState = rememberPagerState { tabs.size }
        val scope = rememberCoroutineScope()
        // Remembered across recompositions and handed to the buy button's click object, so the
        // last-click time outlives each recomposition.
        val lastClicked = remember { mutableLongStateOf(0L) }
        Column(Modifier.background(MaterialTheme.colorScheme.lightBg)) {
            // The selected tab follows the pager's current page, so a swipe also moves the
            // selection; the empty divider lambda draws no line under the tabs.
            TabRow(
                pagerState.currentPage,
                containerColor = MaterialTheme.colorScheme.lightBg,
                indicator = { PagerIndicatorContent(pagerState).Content(it) },
                divider = {},
            ) {
                tabs.forEachIndexed { index, (title, _) ->
                    val selected = pagerState.currentPage == index
                    // The scroll runs in the composition's coroutine scope, so it is cancelled if
                    // Content leaves the composition while the scroll is still running.
                    Tab(selected, { scope.launch(block = ScrollToPageAction(pagerState, index)) }, text = {
                        TabTitleText(selected, stringResource(title)).Content()
                    })
                }
            }
            // weight(1f) gives the pager the height that is left, which keeps the buy button at
            // the bottom; page n shows the list type of tabs[n].
            HorizontalPager(pagerState, Modifier.weight(1f)) { page -> ChildPage(tabs[page].second) }
            // Wrapped in remember so that one click object, with its 500L and the shared
            // lastClicked, is reused on every recomposition instead of being rebuilt.
            TextButton(
                stringResource(R.string.account_vip_coupon_buy),
                modifier = Modifier.padding(16.dp).fillMaxWidth(),
                onClick = remember { DebounceShowBuyVipClick(500L, lastClicked, this@VipCouponsListActivity) },
            )
        }

        // Choosing a card does not touch showBuyVipDialog here; it only hands the card's id and
        // price, as a VipCoupon goods, to the pay dialog's state.
        BuyVipCouponDialog(
            viewModel.showBuyVipDialog.value,
            vipCenterViewModel,
            onClickBuy = { card ->
                viewModel.updateShowPayTypeDialog(PayTypeDialogInfo(GoodsInfo.VipCoupon(card.id, card.price)))
            },
            onDismiss = { viewModel.updateShowBuyVipDialog(false) },
        )
        // The second lambda clears payTypeDialogInfo to null; the chosen value goes to pay
        // together with this activity.
        PayTypeDialog(
            viewModel.payTypeDialogInfo.value,
            { viewModel.pay(this@VipCouponsListActivity, it) },
            { viewModel.updateShowPayTypeDialog(null) },
        )
        // The confirm dialog exists only while sendTipsDialogInfo is non-null. The info itself is
        // not read, and both buttons clear it to null, so either one closes the dialog.
        viewModel.sendTipsDialogInfo.value?.let {
            ConfirmDialogPrimary(
                true,
                stringResource(R.string.account_vip_coupon_send_dialog_desc),
                cancelText = null,
                confirmText = stringResource(R.string.account_vip_coupon_send_dialog_confirm),
                onClickDisagree = { viewModel.updateSendTipsDialog(null) },
            ) { viewModel.updateSendTipsDialog(null) }
        }
    }

    /** One tab: the coupons of [type], pulled to refresh and paged as the list reaches its end. */
    @Composable
    private fun ChildPage(type: Int) {
        // The key gives each list type its own view model instance in the owner's store, so the
        // three tabs keep separate lists. Without it, every page would share one instance.
        val child = viewModel<VipCouponsListChildViewModel>(key = "vipCoupons$type")
        // Keyed on Unit, the effect runs each time the page enters the composition, including when
        // the pager composes a page again after it was dropped.
        LaunchedEffect(Unit, block = ChildPageRefreshAction(child, type))
        // loadMoreEnabled follows hasMore, so once the child reports no more pages, reaching the
        // end stops calling loadCouponList.
        UltraSwipeRefresh(
            state = child.refreshState,
            onRefresh = { child.refreshCouponList() },
            onLoadMore = { child.loadCouponList() },
            loadMoreEnabled = child.hasMore.value,
        ) {
            // A coupon's give action goes to the activity's view model with the coupon's id and
            // name, not to the child view model.
            ChildPageLazyColumn(child.couponList, this, { id, name -> viewModel.toSelectFriend(id, name) }, child.statePage)
                .Content()
        }
    }

    /** A coupon: its name and time, and the give button while it is unused. */
    @Composable
    fun CouponItem(info: VipCouponInfo, onClickSend: () -> Unit) {
        // Each row keeps its own last-click time, so a click on one row does not hold back the
        // give button of another row.
        val lastClicked = remember { mutableLongStateOf(0L) }
        Row(
            Modifier
                .padding(horizontal = 16.dp, vertical = 6.dp)
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.secondaryBg, RoundedCornerShape(12.dp))
                .padding(12.dp),
            Arrangement.Start,
            Alignment.CenterVertically,
        ) {
            Image(painterResource(R.drawable.account_ic_vip_coupon), null, Modifier.size(40.dp))
            Column(Modifier.padding(horizontal = 12.dp).weight(1f)) {
                Text(info.name, style = MaterialTheme.typography.bodyLarge)
                Text(info.time, style = MaterialTheme.typography.text8b)
            }
            // A used coupon shows a plain label and has no give button.
            if (info.used) {
                Text(stringResource(R.string.account_vip_coupon_used), style = MaterialTheme.typography.text8b)
            } else {
                Text(
                    stringResource(R.string.account_vip_coupon_send),
                    modifier = Modifier.clickable(onClick = DebounceCouponClick(500L, lastClicked, onClickSend)),
                    color = lightPrimary,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
