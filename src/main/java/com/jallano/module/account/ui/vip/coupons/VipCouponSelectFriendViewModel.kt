/*
 * Holds the Compose state for picking a friend to receive a VIP coupon, and sends the coupon. The
 * screen reads userInfo, sendUserInfo, showSendSelfDialog and searchKey only as read-only State,
 * and changes them through the update and click methods. sendCoupon runs the request on the
 * view-model scope. After the request returns, it shows a toast, hides loading, broadcasts the
 * recipient id over FlowBus and closes the activity.
 */
package com.jallano.module.account.ui.vip.coupons

import android.app.Application

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.hjq.toast.Toaster
import com.jallano.api.model.FriendInfo
import com.jallano.api.model.UserInfo
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.account.R
import com.jallano.module.account.repo.AccountRepo
import com.jallano.module.account.utils.AccountUtil

import kotlinx.coroutines.launch

class VipCouponSelectFriendViewModel(application: Application) : BaseBisViewModel(application) {

    /**
     * The value is read from AccountUtil.user once, at construction, and nothing in this class
     * refreshes it.
     */
    private val _userInfo = mutableStateOf(AccountUtil.user)
    val userInfo: State<UserInfo>
        get() = _userInfo
    private val _sendUserInfo = mutableStateOf<FriendInfo?>(null)
    val sendUserInfo: State<FriendInfo?>
        get() = _sendUserInfo

    private val _showSendSelfDialog = mutableStateOf(false)
    val showSendSelfDialog: State<Boolean>
        get() = _showSendSelfDialog

    private val _searchKey = mutableStateOf("")
    val searchKey: State<String>
        get() = _searchKey

    fun updateShowSendSelfDialog(show: Boolean) {
        this._showSendSelfDialog.value = show
    }


    fun updateSearchKey(key: String) {
        this._searchKey.value = key
    }

    fun clickFriend(friend: FriendInfo?) {
        // Passing null clears the selected recipient.
        _sendUserInfo.value = friend
    }


    fun sendCoupon(userId: String, couponId: String) {
        getVMScope().launch {
            showLoading()
            // The repo takes couponId first and userId second, the reverse of this method's
            // parameter order.
            AccountRepo.sendVipCoupon(couponId, userId)
            Toaster.show(R.string.account_vip_coupon_send_success)
            dismissLoading()
            // Listeners on this key receive the recipient's userId.
            FlowBus.emit("Account-SEND_VIP_COUPON_SUCCESS", userId)
            destroyActivity()
        }
    }
}
