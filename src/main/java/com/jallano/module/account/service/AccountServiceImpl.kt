/*
 * Implements the shared AccountService contract and registers it for lookup through TheRouter's
 * @ServiceProvider. It delegates to AccountUtil for the locally held user and config, to
 * AccountRepo for network fetches, and to VipUtil for VIP icons and levels. The suspend fetch
 * methods load from the repo, convert the response and store it through AccountUtil, so later
 * calls to getUser or getUserConfig return the fetched values.
 */
package com.jallano.module.account.service

import com.therouter.inject.ServiceProvider
import com.jallano.api.model.UserConfigInfo
import com.jallano.api.model.UserInfo
import com.jallano.api.service.AccountService
import com.jallano.module.account.repo.AccountRepo
import com.jallano.module.account.utils.AccountUtil
import com.jallano.module.account.utils.VipUtil

@ServiceProvider
class AccountServiceImpl : AccountService {

    override fun saveUser(userInfo: UserInfo?) {
        // A null argument is ignored, so the stored user stays unchanged.
        userInfo?.let { AccountUtil.saveUser(it) }
    }

    override suspend fun fetchUserInfo(): UserInfo {
        val result = AccountRepo.getUserInfo().toUserInfo()
        AccountUtil.saveUser(result)
        return result
    }

    override fun getUser(): UserInfo {
        return AccountUtil.user
    }

    override fun getUserConfig(): UserConfigInfo {
        return AccountUtil.getUserConfig()
    }

    override fun isLogin(): Boolean {
        return AccountUtil.isLogin()
    }

    override fun clearUser() {
        AccountUtil.clearUser()
    }

    override fun isSelf(userId: String): Boolean {
        // Checking login first means a logged-out state always returns false without reading the
        // stored user.
        if (isLogin()) {
            return getUser().userId == userId
        }

        return false
    }

    override suspend fun fetchUserConfig(): UserConfigInfo {
        val result = AccountRepo.getUserConfig().toUserConfig()
        AccountUtil.saveUserConfig(result)
        return result
    }

    override fun getVipImageResource(vipLevel: Int, expired: Boolean): Int {
        return VipUtil.getVipIconRes(vipLevel, expired)
    }

    override fun getUserVipLevel(userId: String): Int {
        return VipUtil.getVipLevel(userId)
    }

    override suspend fun getUserVipLevelAsync(userId: String): Int {
        return VipUtil.getVipLevelAsync(userId)
    }
}
