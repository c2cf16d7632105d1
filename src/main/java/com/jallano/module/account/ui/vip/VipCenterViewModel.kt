/*
 * Holds the VIP centre screen's state as Compose state and drives buying a membership. Fetched
 * centre info supplies the card list. onClickBuy reads the selected card index and the agreement
 * flag, then either opens the agreement dialog or fills the pay-type dialog info. pay runs the
 * payment and broadcasts success on FlowBus. Subscriptions registered at construction refetch the
 * info after a paid VIP or a coupon sent to the current user, and close the pay-type dialog after
 * payment.
 */
package com.jallano.module.account.ui.vip

import android.app.Application
import androidx.compose.runtime.IntState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import com.hjq.toast.Toaster
import com.therouter.TheRouter
import com.jallano.api.config.WebUrlConfig
import com.jallano.api.model.UserInfo
import com.jallano.api.router.CommonRouter
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.lib.pay.PayCenter
import com.jallano.lib.pay.model.GoodsInfo
import com.jallano.lib.pay.model.PayInfo
import com.jallano.lib.pay.model.PayResult
import com.jallano.lib.pay.model.PayTypeDialogInfo
import com.jallano.module.account.model.VipCenterInfo
import com.jallano.module.account.model.VipPrivilegeDialogInfo
import com.jallano.module.account.repo.AccountRepo
import com.jallano.module.account.utils.AccountUtil
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class VipCenterViewModel(val app: Application) : BaseBisViewModel(app) {

    /**
     * When true, coupon-sent events are ignored. This class only reads it, so callers own setting
     * it.
     */
    var isSend = false

    /**
     * Taken from AccountUtil.user once at construction; never reassigned in this class.
     */
    private val _userInfo = mutableStateOf(AccountUtil.user)
    val userInfo: State<UserInfo> = _userInfo

    private val _vipCenterInfo = mutableStateOf<VipCenterInfo?>(null)
    val vipCenterInfo: State<VipCenterInfo?> = _vipCenterInfo

    /**
     * Index into vipCenterInfo's vipCardList; it is not reset when the list is refetched.
     */
    private val _selectedVipCardIndex = mutableIntStateOf(0)
    val selectedVipCardIndex: IntState = _selectedVipCardIndex

    private val _vipPrivilegeDialogInfo = mutableStateOf<VipPrivilegeDialogInfo?>(null)
    val vipPrivilegeDialogInfo: State<VipPrivilegeDialogInfo?> = _vipPrivilegeDialogInfo

    private val _agreementChecked = mutableStateOf(false)
    val agreementChecked: State<Boolean> = _agreementChecked

    private val _showVipAgreementDialog = mutableStateOf(false)
    val showVipAgreementDialog: State<Boolean> = _showVipAgreementDialog

    private val _showMoreActionDialog = mutableStateOf(false)
    val showMoreActionDialog: State<Boolean> = _showMoreActionDialog

    private val _payTypeDialogInfo = mutableStateOf<PayTypeDialogInfo?>(null)
    val payTypeDialogInfo: State<PayTypeDialogInfo?> = _payTypeDialogInfo

    // -----------------------------
    // 拉取会员中心数据
    // -----------------------------
    fun fetchVipCenterInfo() {
        // Each call launches a separate fetch, so with overlapping calls the one that finishes
        // last sets the value.
        getVMScope().launch {
            showLoading()
            val resp = AccountRepo.getVipCenterInfo()
            val info = resp.toVipCenterInfo()

            _vipCenterInfo.value = info
            dismissLoading()
        }
    }

    /**
     * The card list of the coupon dialog: the centre's info, fetched when asked to [force] or not
     * loaded yet.
     */
    fun loadVipCardList(force: Boolean) {
        // For example, force=false with info already loaded sends no request.
        if (force || _vipCenterInfo.value == null) fetchVipCenterInfo()
    }

    fun updateSelectedVipCardIndex(index: Int) {
        _selectedVipCardIndex.intValue = index
    }

    fun updateVipPrivilegeDialogInfo(vipPrivilegeDialogInfo: VipPrivilegeDialogInfo?) {
        _vipPrivilegeDialogInfo.value = vipPrivilegeDialogInfo
    }

    fun updateAgreementChecked(checked: Boolean) {
        _agreementChecked.value = checked
    }

    fun updateShowVipAgreementDialog(show: Boolean) {
        _showVipAgreementDialog.value = show
    }

    fun updateShowMoreActionDialog(show: Boolean) {
        _showMoreActionDialog.value = show
    }


    fun onClickBuy() {
        // Without cards or a valid selection this returns silently before the agreement check. For
        // example, index 3 with two cards does nothing, so the agreement dialog only appears when
        // a card can be bought.
        val vipCardList = vipCenterInfo.value?.vipCardList ?: return
        val selectedIndex = selectedVipCardIndex.intValue
        val selectedVipCard = vipCardList.getOrNull(selectedIndex) ?: return
        if (!_agreementChecked.value) {
            // 显示会员协议弹窗
            _showVipAgreementDialog.value = true
            return
        }

        // Only the selected card's id and price go into the goods info; a non-null value shows the
        // pay-type dialog.
        updateShowPayTypeDialog(
            PayTypeDialogInfo(
                goodsInfo = GoodsInfo.Vip(
                    selectedVipCard.id,
                    selectedVipCard.price
                )
            )
        )
    }

    /**
     * Passing null hides the dialog.
     */
    fun updateShowPayTypeDialog(payTypeDialogInfo: PayTypeDialogInfo?) {
        _payTypeDialogInfo.value = payTypeDialogInfo
    }

    fun pay(
        activity: FragmentActivity,
        payInfo: PayInfo
    ) {
        getVMScope().launch {
            // Suspends until the payment finishes; the when covers the three results.
            val payResult = PayCenter.pay(activity, payInfo)
            when (payResult) {
                is PayResult.SUCCESS -> {
                    Toaster.show("开通成功")
                    // The refresh and dialog closing are done by the subscriber in registerEvents,
                    // not here, so any other collector of this key is notified too.
                    FlowBus.emit("Pay-PayVipSuccess", Unit)
                }

                is PayResult.CANCEL -> {
                    Toaster.show("支付取消")
                }

                is PayResult.FAILED -> {
                    Toaster.show(payResult.errorMessage)
                }
            }
        }
    }

    // -----------------------------
    // 页面跳转
    // -----------------------------
    fun toVipAgreement() {
        //跳转到会员协议
        CommonRouter.toWebView(WebUrlConfig.vipAgreementUrl)
    }

    fun toVipRule() {
        //跳转到会员规则
        CommonRouter.toWebView(WebUrlConfig.userLevelRuleUrl)
    }

    fun toVipOpenRecord() {
        //跳转到开通记录
        CommonRouter.toWebView(WebUrlConfig.vipOpenRecordUrl)
    }

    fun toVipCouponListActivity() {
        TheRouter.build("account/vipCouponList").navigation()
    }

    override fun registerEvents() {
        getVMScope().launch {
            // Each collector runs in its own child coroutine because collecting never returns;
            // collected in sequence, the second would never start.
            launch {
                // 订阅支付会员成功
                FlowBus.autoRemoveCollect<Unit>("Pay-PayVipSuccess").collectLatest {
                    fetchVipCenterInfo()
                    _payTypeDialogInfo.value = null
                }
            }

            launch {
                // 订阅赠送会员券成功
                FlowBus.autoRemoveCollect<String>("Account-SEND_VIP_COUPON_SUCCESS").collectLatest {
                    // The payload is a user id. For example, with isSend false and a payload equal
                    // to the current userId, the centre info is refetched; any other id is
                    // ignored.
                    if (!isSend && it == userInfo.value.userId) {
                        fetchVipCenterInfo()
                    }
                }
            }
        }
    }

    init {
        // Subscriptions start as soon as the view model is created, before any screen call.
        registerEvents()
    }
}
