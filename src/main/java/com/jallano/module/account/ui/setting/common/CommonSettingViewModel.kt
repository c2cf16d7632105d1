/*
 * Exposes the stored user config as Compose state for a settings screen and updates the
 * typing-indicator option. A toggle sends a request through AccountRepo, saves the returned config
 * with AccountUtil and emits a refresh event on FlowBus. The collector started in init then
 * reloads the state from AccountUtil.
 */
package com.jallano.module.account.ui.setting.common

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.therouter.TheRouter
import com.jallano.api.model.UserConfigInfo
import com.jallano.api.service.ChatService
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.account.repo.AccountRepo
import com.jallano.module.account.repo.req.ModifyUserConfigReq
import com.jallano.module.account.utils.AccountUtil
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class CommonSettingViewModel(app: Application) : BaseBisViewModel(app) {

    private val chatService by lazy {
        TheRouter.get(ChatService::class.java)
    }

    /**
     * Seeded from the stored config and replaced here only by the refresh collector.
     */
    private val _userConfig: MutableState<UserConfigInfo> = mutableStateOf(AccountUtil.getUserConfig())

    val userConfig: State<UserConfigInfo>
        get() = _userConfig

    init {
        registerEvents()
    }

    fun modifyEnableShowTyping(enable: Boolean) {
        getVMScope().launch {
            showLoading()

            // The flag is sent as an integer: true becomes 1 and false becomes 0.
            ModifyUserConfigReq(enableShowTyping = if (enable) 1 else 0).let {
                modifyUserConfig(it)
            }

            // Skipped when TheRouter returns no ChatService.
            chatService?.updateShowTyping()

            dismissLoading()
        }
    }

    private suspend fun modifyUserConfig(req: ModifyUserConfigReq) {
        AccountRepo.modifyUserConfig(req)
            .toUserConfig()
            .run {
                AccountUtil.saveUserConfig(this)
                // The save must happen before this emit, because the collector rereads AccountUtil
                // when the event arrives.
                FlowBus.emit("Account-refreshUserConfig", Unit)
            }
    }

    override fun registerEvents() {
        getVMScope().launch {
            launch {
                FlowBus.autoRemoveCollect<Unit>("Account-refreshUserConfig").collectLatest {
                    _userConfig.value = AccountUtil.getUserConfig()
                }
            }
        }
    }
}
