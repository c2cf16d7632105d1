/*
 * Keeps the user's notification settings as Compose state and changes the message-notification
 * flag through the account repo. A change sends the request, stores the returned config through
 * AccountUtil, then emits a refresh event on FlowBus. The collector started from init reloads the
 * cached config into state on that event, so the exposed state changes through the event rather
 * than directly.
 */
package com.jallano.module.account.ui.setting.notification

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.jallano.api.model.UserConfigInfo
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.account.repo.AccountRepo
import com.jallano.module.account.repo.req.ModifyUserConfigReq
import com.jallano.module.account.utils.AccountUtil
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class NotificationSettingViewModel(app: Application): BaseBisViewModel(app) {
    /**
     * Starts from the cached config until a refresh event arrives.
     */
    private val _userConfig = mutableStateOf(AccountUtil.getUserConfig())
    val userConfig: State<UserConfigInfo> = _userConfig
    init {
        registerEvents()
    }
    /**
     * Sends 1 for true and 0 for false; loading is shown around the request and both emitted
     * events.
     */
    fun modifyReceiveMessage(receive: Boolean) {
        getVMScope().launch {
            showLoading()
            modifyUserConfig(
                ModifyUserConfigReq(
                receiveMsgNotification = if (receive) 1 else 0
            )
            )
            FlowBus.emit("Account-receiveMessageNotificationChanged", receive)
            dismissLoading()
        }
    }

    /**
     * Saves before emitting so the refresh collector reads the new config from the cache.
     */
    private suspend fun modifyUserConfig(req: ModifyUserConfigReq) {
        val res = AccountRepo.modifyUserConfig(req)
        val userConfig = res.toUserConfig()
        AccountUtil.saveUserConfig(userConfig)
        FlowBus.emit("Account-refreshUserConfig", Unit)
    }

    override fun registerEvents() {
        getVMScope().launch {
            // Reload the cached config whenever it is refreshed elsewhere
            launch {
                // collectLatest cancels an unfinished reload when a newer refresh event arrives.
                FlowBus.autoRemoveCollect<Unit>("Account-refreshUserConfig").collectLatest {
                    _userConfig.value = AccountUtil.getUserConfig()
                }
            }
        }
    }
}
