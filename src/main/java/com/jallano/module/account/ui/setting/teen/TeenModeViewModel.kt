/*
 * Backs the teen mode screens, keeping a four-digit PIN as Compose state and using it to turn teen
 * mode on or off, or to begin changing its password. Opening sends the typed PIN as teenPassword.
 * Closing and validation first compare the PIN with the stored teenPassword, and closing sends an
 * empty one. Both updates go through modifyUserInfo, which saves the returned user and posts
 * "Account-refreshUserInfo" on FlowBus. The collector in registerEvents then updates userInfo here
 * and in the security settings view model.
 */
package com.jallano.module.account.ui.setting.teen

import android.app.Application
import android.text.TextUtils
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.hjq.toast.Toaster
import com.therouter.TheRouter
import com.jallano.api.model.UserInfo
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.account.R
import com.jallano.module.account.repo.AccountRepo
import com.jallano.module.account.repo.req.ModifyUserInfoReq
import com.jallano.module.account.utils.AccountUtil
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class TeenModeViewModel(app: Application) : BaseBisViewModel(app) {

    private val _userInfo = mutableStateOf(AccountUtil.user)
    val userInfo: State<UserInfo> = _userInfo

    private val _password = mutableStateOf("")
    val password: State<String> = _password

    init {
        registerEvents()
    }

    fun toOpenTeenMode() {
        TheRouter.build("account/teenModeOpen").navigation()
    }

    fun toCloseTeenMode() {
        TheRouter.build("account/teenModeClose").navigation()
    }

    fun toModifyTeenModePassword() {
        TheRouter.build("account/teenModeModifyPassword").navigation()
    }

    private fun toModifyTeenModePasswordConfirm() {
        TheRouter.build("account/teenModeModifyPasswordConfirm").navigation()
    }

    fun updatePassword(password: String) {
        // Input with any non-digit is ignored and the previous value stays; digit input is cut to
        // four, so "123456" becomes "1234".
        if (TextUtils.isDigitsOnly(password)) {
            _password.value = password.take(4)
        }
    }

    // 开启青少年模式
    fun openTeenMode() {
        val newPassword = password.value
        // Nothing happens until exactly four digits have been entered.
        if (newPassword.length != 4) return

        getVMScope().launch {
            showLoading()

            val req = ModifyUserInfoReq(teenPassword = newPassword)
            modifyUserInfo(req)

            dismissLoading()
            // Loading shows for the whole network update, and the screen closes only after the new
            // user has been saved.
            destroyActivity()
        }
    }

    // 关闭青少年模式
    fun closeTeenMode() {
        val teenPassword = userInfo.value.teenPassword

        val newPassword = password.value
        if (newPassword.length != 4) return

        if (newPassword != teenPassword) {
            Toaster.show(R.string.account_teen_password_error)
            return
        }

        getVMScope().launch {
            showLoading()

            val req = ModifyUserInfoReq(teenPassword = "")
            modifyUserInfo(req)

            dismissLoading()
            destroyActivity()
        }
    }

    fun validateOldPassword() {
        val teenPassword = userInfo.value.teenPassword

        val newPassword = password.value
        if (newPassword.length != 4) return

        if (newPassword != teenPassword) {
            Toaster.show(R.string.account_teen_password_error)
            return
        }

        toModifyTeenModePasswordConfirm()
        destroyActivity()
    }

    private suspend fun modifyUserInfo(req: ModifyUserInfoReq) {
        val resp = AccountRepo.modifyUserInfo(req)
        val userInfo = resp.toUserInfo()
        AccountUtil.saveUser(userInfo)
        // Emitting after saveUser means every collector that reads AccountUtil.user on this event
        // sees the updated user.
        FlowBus.emit("Account-refreshUserInfo", Unit)
    }

    override fun registerEvents() {
        getVMScope().launch {

            // 监听用户信息的改变
            launch {
                FlowBus.autoRemoveCollect<Unit>("Account-refreshUserInfo")
                    .collectLatest {
                        _userInfo.value = AccountUtil.user
                    }
            }

        }
    }


}
