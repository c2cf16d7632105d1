/*
 * Serves login by passing IM session calls to IMManager; logout clears the stored user via the
 * routed AccountService, optionally emits a bus event, then ends the IM session.
 */
package com.jallano.module.login.service

import com.therouter.TheRouter
import com.therouter.inject.ServiceProvider
import com.jallano.api.service.AccountService
import com.jallano.api.service.LoginService
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.im.IMManager

@ServiceProvider
class LoginServiceImpl : LoginService {
    
    override suspend fun imLogin(userId: String, userSig: String) = IMManager.login(userId, userSig)
    
    override suspend fun logout(sendEvent: Boolean) {
        // With no AccountService registered, clearing is skipped and logout still continues.
        TheRouter.get(AccountService::class.java)?.clearUser()
        if (sendEvent) FlowBus.emit("Login-LogotSuccess", Unit)
        IMManager.logout()
    }

    override fun isImLogined() = IMManager.isImLogined()
}
