/*
 * Backs the account settings screen by exposing the cached account user as Compose state, running
 * logout through a router-resolved login service, and opening each settings sub-page by route
 * path. The user state is seeded at construction and re-read only when an
 * "Account-refreshUserInfo" event arrives on FlowBus.
 */
package com.jallano.module.account.ui.setting

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.therouter.TheRouter
import com.jallano.api.model.UserInfo
import com.jallano.api.service.LoginService
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.account.utils.AccountUtil
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class SettingViewModel(app: Application) : BaseBisViewModel(app) {

    /**
     * Resolved on first use and may be null, in which case logout launches but does nothing.
     */
    private val loginService: LoginService? by lazy { TheRouter.get(LoginService::class.java) }

    /**
     * Holds a snapshot, so later changes to AccountUtil.user appear only after a refresh event.
     */
    private val _userInfo = mutableStateOf(AccountUtil.user)
    val userInfo: State<UserInfo> = _userInfo

    init {
        registerEvents()
    }

    fun logout() {
        getVMScope().launch {
            loginService?.logout()
        }
    }

    fun toSecuritySetting() {
        TheRouter.build("account/securitySetting").navigation()
    }

    fun toTeenModeHome() {
        TheRouter.build("account/teenModeHome").navigation()
    }

    fun toCommonSetting() {
        TheRouter.build("account/commonSetting").navigation()
    }

    fun toPrivacySetting() {
        TheRouter.build("account/privacySetting").navigation()
    }

    fun toNotificationSetting() {
        TheRouter.build("account/notificationSetting").navigation()
    }

    fun toCancelAccount() {

        TheRouter.build("account/cancelAccount").navigation()
    }

    override fun registerEvents() {

        getVMScope().launch {
            // Reload the cached user whenever a refresh event is posted
            launch {
                // The handler body is synchronous, so collectLatest has nothing to cancel and each
                // event just re-reads the cache.
                FlowBus.autoRemoveCollect<Unit>("Account-refreshUserInfo").collectLatest {
                    _userInfo.value = AccountUtil.user
                }
            }
        }
    }
}
