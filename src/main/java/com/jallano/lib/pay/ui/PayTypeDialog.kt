/*
 * Shows a bottom-sheet payment dialog for one goods item, where the user picks a pay method and
 * the result comes back to the caller as a PayInfo. PayTypeDialog owns the PayTypeViewModel and
 * decides when the sheet and a blocking waiting dialog are shown. PayTypeContainer builds the
 * method list from the info flags and holds the selected index. PayTypeItem draws one row and
 * reports taps upward. A pay tap goes to the view model's getPayInfo, values from its payInfo flow
 * are forwarded to onClickBuy, and while its loading flow is true the waiting dialog covers the
 * sheet.
 */
package com.jallano.lib.pay.ui

import android.os.SystemClock
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jallano.lib.base.ui.theme.btnText
import com.jallano.lib.base.ui.theme.divE4
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.ui.theme.inputHint
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.common.ui.BottomMenuDialog
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.lib.pay.R
import com.jallano.lib.pay.model.Ali
import com.jallano.lib.pay.model.Coin
import com.jallano.lib.pay.model.PayInfo
import com.jallano.lib.pay.model.PayType
import com.jallano.lib.pay.model.PayTypeDialogInfo
import com.jallano.lib.pay.model.WeChat
import kotlinx.coroutines.flow.collectLatest

/**
 * 支付方式列表 Dialog
 */
@Composable
fun PayTypeDialog(
    info: PayTypeDialogInfo?,
    onClickBuy: (PayInfo) -> Unit,
    onDismiss: () -> Unit
) {
    // Keyed on info, so the flag is recomputed for each new info; inside the non-null branch below
    // it is always true, so the sheet is shown whenever info is set.
    val show by remember(info) {
        derivedStateOf {
            info != null
        }
    }
    // Obtained from the nearest ViewModelStoreOwner, so the same instance and its flows survive
    // recomposition; loading is collected here, outside the sheet, so the waiting dialog can sit
    // above it.
    val viewModel: PayTypeViewModel = viewModel()
    val loading = viewModel.loading.collectAsState()

    // Null info removes both the sheet and the waiting dialog from composition; the sheet's hide
    // callback and the close icon both report through onDismiss.
    if (info != null) {
        BottomMenuDialog(
            show,
            containerColor = MaterialTheme.colorScheme.lightBg,
            content = {
                val balance = viewModel.coinBalance.collectAsState()
                LaunchedEffect(Unit) {
                    // Keyed on Unit, so this runs once while the sheet content stays composed: the
                    // balance refresh is started first, then every PayInfo the view model's
                    // payInfo flow emits is handed to onClickBuy.
                    viewModel.refreshCoinBalance()
                    viewModel.payInfo.collectLatest {
                        onClickBuy(it)
                    }
                }
                PayTypeContainer(
                    coinBalance = balance.value, info = info,
                    onClickBuy = { payType ->
                        viewModel.getPayInfo(info.goodsInfo, payType)
                    },
                    onDismiss = onDismiss
                )
            }, callbackHide = onDismiss)
        // While loading is true, this second dialog has an empty onDismissRequest and back and
        // outside dismissal turned off, so it blocks input until loading turns false.
        if (loading.value) {
            Dialog(
                onDismissRequest = {},
                content = {
                    WaitingDialog()
                }, properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false))
        }
    }
}

/**
 * Builds the method list, keeps the selection, switches the price header between yuan and coin
 * display, and sends the selected PayType on a debounced pay tap.
 */
@Composable
private fun PayTypeContainer(
    coinBalance: String,
    info: PayTypeDialogInfo, onClickBuy: (PayType) -> Unit, onDismiss: () -> Unit
) {
    // The list order is fixed: Ali first, then WeChat, each only when its flag is on, then coins. Item
    // indices, the divider rule and the initial selection all depend on this order.
    val payTypeList = remember(info) {
        derivedStateOf {
            val list = mutableListOf<PayType>()
            if (info.enableAliPay) {
                list.add(Ali)
            }
            if (info.enableWechatPay) {
                list.add(WeChat)
            }
            // Coin is added unconditionally, so the list is never empty and index 0 always exists;
            // with both flags off the list is just [Coin].
            list.add(Coin)
            list
        }
    }
    //选择光标
    var selectedIndex = remember {
        // Starts on the first entry: Ali if enabled, else WeChat if enabled, else Coin.
        mutableIntStateOf(0)
    }
    // Recomputed when the selection changes; with Ali off and WeChat on the list is [WeChat,
    // Coin], so index 1 makes this true.
    val isCoinShow = remember(selectedIndex.intValue) {
        derivedStateOf {
            payTypeList.value[selectedIndex.intValue] is Coin
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(500.dp)
            .background(
                MaterialTheme.colorScheme.lightBg
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            Modifier
                .padding(top = 8.dp)
                .height(44.dp)
                .fillMaxWidth()
                .padding(horizontal = 12.dp), contentAlignment = Alignment.CenterStart
        ) {
            Image(
                painterResource(id = com.jallano.lib.base.R.drawable.base_back), contentDescription = "close",
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.CenterStart)
                    .debounceClickable {
                        onDismiss()
                    })
            Text(
                "支付订单",
                modifier = Modifier.align(Alignment.Center),
                style = MaterialTheme.typography.titleLarge,
                fontSize = 17.sp
            )
        }

        Row(
            modifier = Modifier.padding(top = 20.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The ¥ sign is shown only for cash methods; for coins the same price string is shown
            // without it and the coin row below follows.
            if (!isCoinShow.value) {
                Text(
                    "¥", modifier = Modifier.alignByBaseline(), fontSize = 21.sp, fontWeight = FontWeight.Bold,
                    letterSpacing = 0.sp,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
            // Both texts align by baseline, so the 21sp sign and the 51sp price sit on one line.
            Text(
                info.goodsInfo.price,
                modifier = Modifier
                    .alignByBaseline()
                    .padding(start = 7.dp), fontSize = 51.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.sp,
                style = MaterialTheme.typography.bodyLarge
            )
        }
        if (isCoinShow.value) {
            Row(modifier = Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painterResource(id = R.drawable.pay_ic_wt_coin), contentDescription = "coin",
                    modifier = Modifier
                        .size(16.dp)
                        .offset(y = 1.dp)
                )
                Text(text = "币", modifier = Modifier.padding(start = 4.dp), style = MaterialTheme.typography.primary)
            }
        }
        Text(
            text = "选择支付方式",
            modifier = Modifier
                .align(alignment = Alignment.Start)
                .padding(start = 16.dp, top = 30.dp),
            style = MaterialTheme.typography.inputHint
        )
        LazyColumn(
            modifier = Modifier
                .padding(start = 16.dp, top = 12.dp, end = 16.dp)
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.secondaryBg, RoundedCornerShape(12.dp))
        ) {
            // Each row gets its index for the check mark and the divider rule; a tap only changes
            // selectedIndex, which recomposes the rows and the price header.
            itemsIndexed(items = payTypeList.value) { index, item ->
                PayTypeItem(
                    index, selectedIndex = selectedIndex.intValue, item = item,
                    coinBalance = coinBalance,
                    onClickItem = {
                        selectedIndex.intValue = index
                    })
            }
        }
        // The weight takes the leftover height of the fixed 500dp column, pushing the pay button
        // to the bottom.
        Spacer(modifier = Modifier.weight(1f))
        // Time of the last pay tap, used to drop taps that come within a second of the previous
        // one.
        var lastTimeClicked by remember {
            mutableLongStateOf(0L)
        }
        // lastTimeClicked is updated on every tap, even ignored ones, so taps at 5000, 5600 and
        // 6400 ms send only the first, since 600 and 800 ms are not over 1000; starting from 0,
        // the first tap passes once uptime exceeds a second.
        TextButton(
            text = "立即支付", modifier = Modifier
                .padding(bottom = 16.dp)
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            style = MaterialTheme.typography.btnText.copy(fontSize = 16.sp),
            onClick = {
                val current = SystemClock.uptimeMillis()
                if (current - lastTimeClicked > 1000) {
                    onClickBuy(payTypeList.value[selectedIndex.intValue])
                }
                lastTimeClicked = current
            }
        )
    }
}

/**
 * Draws one 60dp method row with icon, name and check mark; selection arrives as an index and is
 * compared here with the row's own index.
 */
@Composable
private fun PayTypeItem(index: Int, selectedIndex: Int, item: PayType, coinBalance: String, onClickItem: () -> Unit) {
    val selected by remember(selectedIndex) {
        derivedStateOf { index == selectedIndex }
    }
    val checkIcon by remember(selected) {
        derivedStateOf {
            when (selected) {
                true -> com.jallano.lib.common.R.drawable.common_check
                else -> com.jallano.lib.common.R.drawable.common_un_check
            }
        }
    }
    // Coin rows append the balance, so a balance of "12" gives the name followed by （余额：12币）;
    // other methods show their name only.
    val typeName by remember(item, coinBalance) {
        derivedStateOf {
            when (item is Coin) {
                true -> "${item.name}（余额：${coinBalance}币）"
                else -> item.name
            }
        }
    }
    // The whole row is the tap target, not just the check icon.
    Box(modifier = Modifier
        .height(60.dp)
        .fillMaxWidth()
        .clickable { onClickItem() }, contentAlignment = Alignment.TopStart) {
        // The first row gets no divider; the 56dp start inset equals 16dp row padding plus the
        // 28dp icon plus 12dp text padding, so the line starts under the text.
        if (index > 0) {
            HorizontalDivider(
                modifier = Modifier
                    .padding(start = 56.dp)
                    .fillMaxWidth(), thickness = 0.5.dp,
                color = MaterialTheme.colorScheme.divE4
            )
        }
        Row(Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Image(
                painterResource(item.iconRes), contentDescription = "payType",
                modifier = Modifier.size(28.dp)
            )
            Text(
                text = typeName,
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .weight(1f),
                style = MaterialTheme.typography.primary
            )
            Image(
                painterResource(checkIcon), contentDescription = "checked",
                modifier = Modifier.size(20.dp)
            )
        }
    }
}
