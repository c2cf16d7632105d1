/*
 * Holds the signed-in user as Compose state for the security settings screen and sends each tap to
 * another account page. The user is read from AccountUtil.user when the view model is built. It is
 * read again whenever an "Account-refreshUserInfo" event arrives on FlowBus, so the two-step check
 * choice uses the latest saved user.
 */
package com.jallano.module.account.ui.setting.security

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.therouter.TheRouter
import com.jallano.api.model.UserInfo
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.account.utils.AccountUtil
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class SecuritySettingViewModel(app: Application) : BaseBisViewModel(app) {

    private val _userInfo = mutableStateOf(AccountUtil.user)
    val userInfo: State<UserInfo> = _userInfo

    init {
        registerEvents()
    }

    fun toAccountVerification() {
        TheRouter.build("account/verification").navigation()
    }

    fun toModifyUserPassword() {
        TheRouter.build("account/modifyUserPassword").navigation()
    }

    fun toDeviceManage() {
        TheRouter.build("account/deviceManage").navigation()
    }

    // 点击二步验证
    fun toTwoStepCheck() {
        // If two-step check is already on, the user goes to the validate page; otherwise they go
        // to the setup page.
        if (userInfo.value.twoStepCheckOn) {
            TheRouter.build("account/twoStepCheckValidate").navigation()
        } else {
            TheRouter.build("account/twoStepCheckHom").navigation()
        }
    }

    override fun registerEvents() {
        getVMScope().launch {

            // 监听用户信息的改变
            launch {
                FlowBus.autoRemoveCollect<Unit>("Account-refreshUserInfo")
                    .collectLatest {
                        // The event carries no data, so the new user is read again from
                        // AccountUtil, which the sender saves before it emits.
                        _userInfo.value = AccountUtil.user
                    }
            }

        }
    }


}
