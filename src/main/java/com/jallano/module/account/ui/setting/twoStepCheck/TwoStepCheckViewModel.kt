/*
 * Drives the two-step check setting screens. Navigation helpers open each screen by route and pass
 * the chosen password along as an extra. Three coroutine actions call AccountRepo to set the
 * check, validate it or clear it. Setting and clearing both go through modifyUserInfo, which saves
 * the returned user through AccountUtil and emits "Account-refreshUserInfo". After a successful
 * set, "Account-setTwoStepCheckSuccess" is emitted, and each instance still collecting it from
 * init closes its activity.
 */
package com.jallano.module.account.ui.setting.twoStepCheck

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.therouter.TheRouter
import com.jallano.api.model.UserInfo
import com.jallano.api.service.AccountService
import com.jallano.api.service.LoginService
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.account.repo.AccountRepo
import com.jallano.module.account.repo.req.ModifyUserInfoReq
import com.jallano.module.account.utils.AccountUtil
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class TwoStepCheckViewModel(val app:Application): BaseBisViewModel(app) {
    private val loginService: LoginService? by lazy {
        TheRouter.get(LoginService::class.java)
    }
    private val accountService: AccountService? by lazy {
        TheRouter.get(AccountService::class.java)
    }

    /**
     * Read once from AccountUtil.user at construction. modifyUserInfo saves to AccountUtil but
     * never writes here, so this keeps the user as it was when the view model was created.
     */
    private val _userInfo: MutableState<UserInfo> = mutableStateOf(AccountUtil.user)
    val userInfo:State<UserInfo> = _userInfo

    init {
        // Subscribing in init means the listener exists before any set2StepCheck call can emit the
        // success event.
        registerEvents()
    }



    fun to2StepCheckPwdSettingActivity(){
        TheRouter.build("account/twoStepCheckPwdSetting").navigation()
    }

    fun to2StepCheckPwdConfirmActivity(password:String){
        TheRouter.build("account/twoStepCheckPwdConfirm")
                .withString("password",password)
                .navigation()
    }

    fun to2StepCheckTipsSettingActivity(password:String){
        TheRouter.build("account/twoStepCheckTipsSetting")
                .withString("password",password)
                .navigation()
    }

    private fun to2StepCheckSetSuccessActivity(){
        TheRouter.build("account/twoStepCheckSetSuccess").navigation()
    }

    fun to2StepCheckManageActivity(){
        TheRouter.build("account/twoStepCheckManage").navigation()
    }



    fun set2StepCheck(password: String, tips: String){
        getVMScope().launch {
            showLoading()
            val modifyUserInfoReq = ModifyUserInfoReq(
                    twoStepCheckPwd = password,
                    twoStepCheckTips = tips
                )
             // The success screen and event come only after the modified user has been saved.
             modifyUserInfo(modifyUserInfoReq)
            dismissLoading()
            to2StepCheckSetSuccessActivity()
            // Emitted after navigating, so listening password-setting screens close behind the
            // success screen.
            FlowBus.emit("Account-setTwoStepCheckSuccess", Unit)
        }
    }

    fun validate2StepCheckPwd(password: String){
        // The mobile is taken from the construction-time snapshot before the coroutine starts.
        val mobile = userInfo.value.mobile
        getVMScope().launch {
            showLoading()
            AccountRepo.validate2StepCheckPwd(mobile,password)
            dismissLoading()
            to2StepCheckManageActivity()
            // The entry screen closes after opening the manage screen, so going back skips it.
            destroyActivity()
        }
    }

    fun close2StepCheck(){
        getVMScope().launch {
            showLoading()
            // Empty password and tips turn the two-step check off
            val modifyUserInfoReq = ModifyUserInfoReq(
                    twoStepCheckPwd = "",
                    twoStepCheckTips = ""
            )
            modifyUserInfo(modifyUserInfoReq)
            dismissLoading()
            destroyActivity()
        }
    }


    private suspend fun modifyUserInfo(modifyUserInfoReq: ModifyUserInfoReq) {
        // The server's returned user, not the request, becomes the stored user.
        val user = AccountRepo.modifyUserInfo(modifyUserInfoReq)
        AccountUtil.saveUser(user.toUserInfo())
        FlowBus.emit("Account-refreshUserInfo", Unit)
    }


    override fun registerEvents() {
        getVMScope().launch {
            launch { FlowBus.autoRemoveCollect<Unit>("Account-setTwoStepCheckSuccess").collectLatest {
                // This also closes the emitting view model's own activity.
                destroyActivity()
            } }
        }
    }
}
