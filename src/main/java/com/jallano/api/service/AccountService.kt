/*
 * Defines the account contract: login status, reading, saving and clearing the user, suspending
 * fetches of user info and config, and VIP level lookups.
 */
package com.jallano.api.service

import com.jallano.api.model.UserConfigInfo
import com.jallano.api.model.UserInfo

/**
 * 账户信息
 */
interface AccountService {
    fun isLogin(): Boolean

    fun getUser(): UserInfo?

    fun clearUser()

    fun saveUser(userInfo: UserInfo?)

    /**
     * 获取用户信息
     */
    suspend fun fetchUserInfo(): UserInfo?

    fun getUserConfig(): UserConfigInfo

    suspend fun fetchUserConfig(): UserConfigInfo?

    fun isSelf(userId: String): Boolean

    fun getUserVipLevel(userId: String): Int

    /**
     * When expired is omitted it defaults to false.
     */
    fun getVipImageResource(vipLevel: Int, expired: Boolean = false): Int

    suspend fun getUserVipLevelAsync(userId: String): Int
}
