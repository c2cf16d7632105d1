/*
 * Backs a privacy settings screen: each modify method sends a one-field config change through
 * AccountRepo, stores the config the server returns via AccountUtil, and broadcasts
 * "Account-refreshUserConfig" on FlowBus. The listener started in init picks up that broadcast,
 * including ones sent from other screens, and reloads the stored config into the Compose state
 * exposed as userConfig. The two remaining methods only navigate by route.
 */
package com.jallano.module.account.ui.setting.privacy

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.therouter.TheRouter
import com.jallano.api.model.UserConfigInfo
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.account.repo.AccountRepo
import com.jallano.module.account.repo.req.ModifyUserConfigReq
import com.jallano.module.account.utils.AccountUtil
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class PrivacySettingViewModel(app: Application) : BaseBisViewModel(app) {

    /**
     * Seeded synchronously from the stored config, so the screen shows cached values at once;
     * after that it changes only through the event listener, never directly from a modify call.
     */
    private val _userConfig: MutableState<UserConfigInfo> = mutableStateOf(AccountUtil.getUserConfig())
    val userConfig: State<UserConfigInfo> = _userConfig

    init {
        registerEvents()
    }

    /**
     * All modify methods share this pattern, naming only one request field and mapping the Boolean
     * to 1 or 0, so enabled = false sends friendVerification = 0.
     */
    fun modifyFriendVerification(enabled: Boolean) {
        getVMScope().launch {
            // The loading indicator spans both the network round trip and the local save inside
            // modifyUserConfig.
            showLoading()
            modifyUserConfig(ModifyUserConfigReq(friendVerification = if (enabled) 1 else 0))
            dismissLoading()
        }
    }

    fun modifyGroupVerification(enabled: Boolean) {
        getVMScope().launch {
            showLoading()
            modifyUserConfig(ModifyUserConfigReq(groupVerification = if (enabled) 1 else 0))
            dismissLoading()
        }
    }

    fun modifyEnableSearchByPhone(enabled: Boolean) {
        getVMScope().launch {
            showLoading()
            modifyUserConfig(ModifyUserConfigReq(enableSearchByPhone = if (enabled) 1 else 0))
            dismissLoading()
        }
    }

    fun modifyEnableSearchById(enabled: Boolean) {
        getVMScope().launch {
            showLoading()
            modifyUserConfig(ModifyUserConfigReq(enableSearchById = if (enabled) 1 else 0))
            dismissLoading()
        }
    }

    fun modifyEnableAddBySearch(enabled: Boolean) {
        getVMScope().launch {
            showLoading()
            modifyUserConfig(ModifyUserConfigReq(enableAddBySearch = if (enabled) 1 else 0))
            dismissLoading()
        }
    }

    fun modifyEnableAddByQrcode(enabled: Boolean) {
        getVMScope().launch {
            showLoading()
            modifyUserConfig(ModifyUserConfigReq(enableAddByQrcode = if (enabled) 1 else 0))
            dismissLoading()
        }
    }

    fun modifyEnableAddByNameCard(enabled: Boolean) {
        getVMScope().launch {
            showLoading()
            modifyUserConfig(ModifyUserConfigReq(enableAddByNameCard = if (enabled) 1 else 0))
            dismissLoading()
        }
    }

    fun modifyEnableAddByGroup(enabled: Boolean) {
        getVMScope().launch {
            showLoading()
            modifyUserConfig(ModifyUserConfigReq(enableAddByGroup = if (enabled) 1 else 0))
            dismissLoading()
        }
    }

    private suspend fun modifyUserConfig(req: ModifyUserConfigReq) {
        // The server's response, not the request, becomes the saved config, so fields not named in
        // the request take whatever the server returns.
        val userConfig = AccountRepo.modifyUserConfig(req).toUserConfig()
        AccountUtil.saveUserConfig(userConfig)
        // The UI refreshes through this event rather than by setting _userConfig here, and the key
        // must match the one collected in registerEvents.
        FlowBus.emit("Account-refreshUserConfig", Unit)
    }

    fun toBlackList() {
        // Route strings must match the paths registered with TheRouter.
        TheRouter.build("contact/blackList").navigation()
    }

    fun toAddMyWay() {
        TheRouter.build("account/addMyWay").navigation()
    }

    // Reload the stored user config whenever it is refreshed elsewhere
    override fun registerEvents() {
        getVMScope().launch {
            launch {
                // collectLatest drops an unfinished reload when a newer event arrives, and each
                // reload reads the latest saved config.
                FlowBus.autoRemoveCollect<Unit>("Account-refreshUserConfig").collectLatest {
                    _userConfig.value = AccountUtil.getUserConfig()
                }
            }
        }
    }

}
