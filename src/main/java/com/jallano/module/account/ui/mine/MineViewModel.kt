/*
 * Holds the current UserInfo as Compose state and routes the screen's taps to other pages. The
 * state starts from AccountUtil.user, is reloaded from it on each "Account-refreshUserInfo" bus
 * event, and is overwritten by getUserInfo when a fetch returns non-null. Services come lazily
 * from TheRouter and may be null.
 */
package com.jallano.module.account.ui.mine

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.therouter.TheRouter
import com.jallano.api.config.WebUrlConfig
import com.jallano.api.model.UserInfo
import com.jallano.api.router.CommonRouter
import com.jallano.api.service.AccountService
import com.jallano.api.service.ChatService
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.account.utils.AccountUtil
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MineViewModel(app: Application) : BaseBisViewModel(app) {

    /**
     * A null lookup turns the calls made through it into no-ops.
     */
    private val accountService: AccountService? by lazy {
        TheRouter.get(AccountService::class.java)
    }
    private val chatService: ChatService? by lazy {
        TheRouter.get(ChatService::class.java)
    }

    private val _userInfo = mutableStateOf(AccountUtil.user)
    val userInfo: State<UserInfo>
        get() = _userInfo

    init {
        registerEvents()
    }

    override fun registerEvents() {
        getVMScope().launch {
            launch {
                // collectLatest cancels an unfinished handler when a new event arrives; the
                // handler just rereads AccountUtil.user.
                FlowBus.autoRemoveCollect<Unit>("Account-refreshUserInfo").collectLatest {
                    _userInfo.value = AccountUtil.user
                }
            }
        }
    }

    fun getUserInfo() {
        getVMScope().launch {
            // These child coroutines run concurrently, so the user-info fetch and the config fetch
            // don't wait on each other.
            launch {
                val userInfo = accountService?.fetchUserInfo()
                // A null result keeps the value already shown.
                if (userInfo != null) {
                    _userInfo.value = userInfo
                }
            }
            launch {
                val st = accountService?.fetchUserConfig()
                chatService?.updateShowTyping()
            }
        }
    }

    fun toModifyUserInfo() {
        TheRouter.build("account/modifyUserInfo").navigation()
    }

    fun toSetting() {
        TheRouter.build("account/setting").navigation()
    }

    fun toAbout() {
        TheRouter.build("account/about").navigation()
    }

    fun toCollect() {
        TheRouter.build("account/collect").navigation()
    }

    fun toVipCenter() {
        TheRouter.build("account/vipCenter").navigation()
    }

    fun toNotice() {
        CommonRouter.toWebView(WebUrlConfig.noticeUrl)
    }
}
