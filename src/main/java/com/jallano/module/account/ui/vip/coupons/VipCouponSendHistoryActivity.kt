/*
 * Shows the list of VIP coupons sent to users, backed by VipCouponSendHistoryViewModel. initData
 * starts the first load, and Content reads the view model's refresh state, hasMore flag, list and
 * page state. It renders them in a pull-to-refresh container whose refresh and load-more callbacks
 * call back into that same view model. Item draws each row and passes taps on the avatar or the
 * name to onClickUser with that row's user id. The empty-state view appears only when the list is
 * empty and the page state is not Loading.
 */
package com.jallano.module.account.ui.vip.coupons

import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.king.ultraswiperefresh.NestedScrollMode
import com.king.ultraswiperefresh.UltraSwipeRefresh
import com.king.ultraswiperefresh.indicator.classic.ClassicRefreshHeader
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.ui.theme.text8b
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.ui.EmpView
import com.jallano.lib.common.ui.HeadImage
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.account.R
import com.jallano.module.account.model.VipCouponSendHistoryInfo

class VipCouponSendHistoryActivity: BaseComposeActivity() {
    /**
     * viewModels() scopes the instance to this activity, so getViewModel and Content work with the
     * same object, and it survives configuration changes.
     */
    private val historyViewModel: VipCouponSendHistoryViewModel by viewModels()
    override fun getTitleText(): String {
        return getString(R.string.account_vip_coupon_send_history)
    }
    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    override fun getViewModel(): BaseViewModel {
        return historyViewModel
    }

    /**
     * Loading starts with a refresh rather than a load-more, so the first page replaces any
     * earlier contents instead of being appended.
     */
    override fun initData() {
        historyViewModel.refreshHistoryList()
    }
    @Composable
    override fun BoxScope.Content() {
        // remember keeps the references taken on first composition, while hasMore and statePage
        // are read through .value where they are used.
        val refreshState = remember { historyViewModel.refreshState }
        val hasMore = remember { historyViewModel.hasMore }
        // Not wrapped in remember, so each recomposition reads the view model's current list.
        val historyList = historyViewModel.historyList
        val statePage = remember { historyViewModel.statePage  }

        Column(modifier = Modifier.fillMaxSize()) {
            // Pulling down calls refreshHistoryList and reaching the end calls loadHistoryList.
            // Load-more is switched off while hasMore is false, so no more pages are requested
            // after the last one.
            UltraSwipeRefresh(
                state = refreshState,
                onRefresh = { historyViewModel.refreshHistoryList() },
                onLoadMore = { historyViewModel.loadHistoryList() },
                modifier = Modifier.fillMaxSize(),
                headerScrollMode = NestedScrollMode.FixedContent,
                loadMoreEnabled = hasMore.value,
                headerIndicator = { refreshState ->
                    ClassicRefreshHeader(refreshState)
                },
            ) {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Rows are keyed by id, so they keep their identity across refreshes and
                    // appends. LazyColumn fails at runtime if two entries share an id.
                    items(count = historyList.size, key = {index ->
                        historyList[index].id
                    }) { index ->
                        val info = historyList[index]
                        Item(info = info, onClickUser = { userId ->
                            historyViewModel.onClickUser(userId)
                        })
                    }

                    // Hides the empty view during loading, so a list that is blank because it is
                    // still being fetched is not shown as having no history.
                    if (statePage.value !is UIState.Loading) {

                        if (historyList.isEmpty()) {
                            item(key = "empty", contentType = "emptyView") {
                                EmpView(resId = R.drawable.account_ic_vip_coupon_empty,
                                    height = 160.dp,
                                    msg = stringResource(R.string.account_vip_coupon_send_history_empty))
                            }
                        }
                    }
                }
            }
        }
    }
    @Composable
    private fun Item(info: VipCouponSendHistoryInfo, onClickUser: (userId: String) -> Unit){
        // A fixed 72dp height with 12dp vertical padding leaves 48dp for the avatar and the two
        // lines of text.
        Row(modifier = Modifier.fillMaxWidth().height(72.dp).background(MaterialTheme.colorScheme.secondaryBg).
        padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start) {
            // The avatar and the username both call onClickUser with the same info.userId, so
            // tapping either one does the same thing.
            HeadImage(
                info.avatar,
                false,
                modifier = Modifier.debounceClickable{
                    onClickUser(info.userId)
                }
            )
            // weight(1f) gives the text column all of the row width left after the avatar and its
            // 8dp start padding.
            Column(modifier = Modifier.padding(start = 8.dp).weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start) {
                Text(text = info.username,
                    style = MaterialTheme.typography.primary,
                    modifier = Modifier.debounceClickable{
                        onClickUser(info.userId)
                    })
                // The string resource is formatted with info.time as the first argument and
                // info.couponName as the second, and the resource's placeholders decide where each
                // one appears.
                Text(text = stringResource(R.string.account_vip_coupon_send_history_content, info.time, info.couponName),
                    style = MaterialTheme.typography.text8b,
                    modifier = Modifier.padding(top = 2.dp)
                )
            }
        }
    }
}
