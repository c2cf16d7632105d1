/*
 * Routes a cold start: checkBaseUrl runs first, then a user who is not logged in goes to the login
 * route, while a logged-in user is signed into IM, announced on FlowBus and sent to the main route
 * with the launch extras. Each of these paths emits once on startSuccess.
 */
package com.jallano.appname.ui.boot

import android.app.Application
import android.os.Bundle
import com.therouter.TheRouter
import com.jallano.api.config.AppConfig
import com.jallano.api.service.AccountService
import com.jallano.api.service.LoginService
import com.jallano.lib.base.BaseApp
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.base.log.WTLog
import com.jallano.lib.common.vm.BaseBisViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class BootViewModel(val app:Application):BaseBisViewModel(app) {
    companion object {
        private const val TAG = "BootViewModel"
    }

    internal val accountService:AccountService by lazy { TheRouter.get(AccountService::class.java) as AccountService }

    private val loginService:LoginService by lazy { TheRouter.get(LoginService::class.java) as LoginService }

    /**
     * With no replay or buffer, emit suspends until every collector receives the value, and an
     * emission made with no active collector is lost.
     */
    private val _startSuccess: MutableSharedFlow<Unit> = MutableSharedFlow()
    val startSuccess: SharedFlow<Unit> = _startSuccess.asSharedFlow()
    // 冷启动逻辑
    fun checkStart(bundle: Bundle?) {
        checkBaseUrl()
        getVMScope().launch {
            if (!accountService.isLogin()){
                TheRouter.build("login/login").navigation()
                _startSuccess.emit(Unit)
                return@launch
            }
            try {
                // The !! turns a logged-in state with no stored user into an exception, which the
                // catch handles by routing to login.
                val user = accountService.getUser()!!
                loginService.imLogin(user.userId,user.imToken)

                FlowBus.emit("Login-LoginSuccess",Unit)
                TheRouter.build("home/main").fillParams {
                    // A null bundle adds no params.
                    bundle?.let { bd-> it.putAll(bd) }
                }.navigation()
                // A separate coroutine lets startSuccess emit without waiting for these two
                // fetches, which run one after the other.
                getVMScope().launch {
                    accountService.fetchUserInfo()
                    accountService.fetchUserConfig()
                }
                _startSuccess.emit(Unit)
            }catch (e:Exception){
                WTLog.e(TAG,"checkStart: $e")
                TheRouter.build("login/login").navigation()
                _startSuccess.emit(Unit)
            }
        }
    }

    // 检查是不是 baseUrl 改变了
    private fun checkBaseUrl() {
        AppConfig.checkBaseUrl()
        BaseApp.baseApp.checkBaseUrl()
    }

}
