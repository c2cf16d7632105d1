/*
 * Keeps the VIP coupons screen's dialog state as Compose state, and runs payment and navigation.
 * Each of the three dialog states is exposed read-only and changed through its own update method.
 * pay runs PayCenter in the view model scope. Only on success does it hide the buy-VIP and
 * pay-type dialogs, fill the send-tips dialog with the order id and goods name, and emit an event
 * on FlowBus. The navigation methods open routes through TheRouter.
 */
package com.jallano.module.account.ui.vip.coupons

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import com.hjq.toast.Toaster
import com.therouter.TheRouter
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.lib.pay.PayCenter
import com.jallano.lib.pay.model.PayInfo
import com.jallano.lib.pay.model.PayResult
import com.jallano.lib.pay.model.PayTypeDialogInfo
import kotlinx.coroutines.launch

class VipCouponsListViewModel(val app: Application) : BaseBisViewModel(app) {

    private val _showBuyVipDialog: MutableState<Boolean> = mutableStateOf(false)
    val showBuyVipDialog: State<Boolean> = _showBuyVipDialog
    fun updateShowBuyVipDialog(show: Boolean) {
        _showBuyVipDialog.value = show
    }

    /**
     * pay sets this back to null on success, together with hiding the buy-VIP dialog.
     */
    private val _payTypeDialogInfo: MutableState<PayTypeDialogInfo?> = mutableStateOf<PayTypeDialogInfo?>(null)
    val payTypeDialogInfo: State<PayTypeDialogInfo?> = _payTypeDialogInfo
    fun updateShowPayTypeDialog(payTypeDialogInfo: PayTypeDialogInfo?) {
        _payTypeDialogInfo.value = payTypeDialogInfo
    }

    /**
     * Holds the order id first and the goods name second, as pay fills it on success. Null clears
     * it.
     */
    private val _sendTipsDialogInfo: MutableState<Pair<String, String>?> = mutableStateOf<Pair<String, String>?>(null)
    val sendTipsDialogInfo: State<Pair<String, String>?> = _sendTipsDialogInfo
    fun updateSendTipsDialog(tipsInfo: Pair<String, String>?) {
        _sendTipsDialogInfo.value = tipsInfo
    }

    fun pay(activity: FragmentActivity, payInfo: PayInfo) {
        getVMScope().launch {
            // Cancel and failure only show a toast and leave every dialog state as it was.
            when (val result = PayCenter.pay(activity, payInfo)) {
                is PayResult.SUCCESS -> {
                    _showBuyVipDialog.value = false
                    _payTypeDialogInfo.value = null
                    updateSendTipsDialog(Pair(payInfo.orderId, payInfo.goodsName))
                    FlowBus.emit("Pay-PayVipCardSuccess", Unit)
                }

                is PayResult.CANCEL -> {
                    Toaster.show("支付取消")
                }

                is PayResult.FAILED -> {
                    Toaster.show(result.errorMessage)
                }
            }
        }
    }

    fun toSelectFriend(couponId: String, couponName: String) {
        // The target screen must read the extras under the keys vipCouponId and vipCouponName.
        val vipCouponSelectedFriend =
            TheRouter.build("account/vipCouponSelectedFriend")
                .withString("vipCouponId", couponId)
                .withString("vipCouponName", couponName)
        vipCouponSelectedFriend.navigation()
    }

    fun toSendHistoryActivity() {
        TheRouter.build("account/vipCouponSendHistory").navigation()
    }
}
