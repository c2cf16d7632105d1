/*
 * Keeps the current user and that user's config in memory, backed by JSON in the "account" MMKV
 * store. On a cache miss, each getter decodes the stored JSON and caches the result. Save and
 * clear methods update the field and the store together.
 */
package com.jallano.module.account.utils

import com.tencent.mmkv.MMKV
import com.jallano.api.model.UserConfigInfo
import com.jallano.api.model.UserInfo
import com.jallano.api.utils.MoshiUtil
import com.jallano.lib.base.extension.mmkv
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object AccountUtil {
    
    /**
     * Uncaught exceptions from coroutines started in scope are dropped without being reported.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { coroutineContext, throwable -> }
    /**
     * SupervisorJob stops one failed child from cancelling its siblings.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + coroutineExceptionHandler)
    
    private const val KEY_MMKV = "account"
    private const val KEY_CURRENT_USER = "currentUser"
    private const val KEY_CURRENT_USER_CONFIG = "currentUserConfig"
    
    /**
     * The store is opened on first access.
     */
    private val mmkv: MMKV by lazy { mmkv(KEY_MMKV) }
    
    /**
     * Volatile makes values set by save or clear visible to readers on other threads.
     */
    @Volatile
    private var _userInfo: UserInfo? = null
    @Volatile
    private var _userConfig: UserConfigInfo? = null
    
    /**
     * The first call may load the user from storage, and a whitespace-only token counts as logged
     * out.
     */
    fun isLogin(): Boolean = !user.token.isBlank()
    
    // --- 用户信息 ---
    
    val user: UserInfo get() = _userInfo ?: loadUser().also { _userInfo = it }
    
    private fun loadUser(): UserInfo {
        // A missing key, a null decode or a parse exception all give the default user.
        val json = mmkv.decodeString(KEY_CURRENT_USER) ?: return UserInfo.defaultUserInfo
        return try {
            MoshiUtil.fromJson<UserInfo>(json)
                ?: UserInfo.defaultUserInfo
        } catch (_: Exception) {
            UserInfo.defaultUserInfo
        }
    }
    
    fun saveUser(userInfo: UserInfo) {
        // The cache is set before writing, so an immediate read sees the new user.
        _userInfo = userInfo
        mmkv.encode(KEY_CURRENT_USER, MoshiUtil.toJson(userInfo))
    }
    
    fun clearUser() {
        _userInfo = null
        mmkv.removeValueForKey(KEY_CURRENT_USER)
        // Removing the user also removes its config.
        clearUserConfig()
    }
    
    // --- 用户配置 ---
    
    fun getUserConfig(): UserConfigInfo = _userConfig ?: loadUserConfig().also { _userConfig = it }
    
    private fun loadUserConfig(): UserConfigInfo {
        // Uses the same fallbacks as loadUser, with the default config.
        val json = mmkv.decodeString(KEY_CURRENT_USER_CONFIG) ?: return UserConfigInfo.defaultUserConfig
        return try {
            MoshiUtil.fromJson<UserConfigInfo>(json)
                ?: UserConfigInfo.defaultUserConfig
        } catch (_: Exception) {
            UserConfigInfo.defaultUserConfig
        }
    }
    
    fun saveUserConfig(userConfig: UserConfigInfo) {
        _userConfig = userConfig
        mmkv.encode(KEY_CURRENT_USER_CONFIG, MoshiUtil.toJson(userConfig))
    }
    
    fun clearUserConfig() {
        _userConfig = null
        mmkv.removeValueForKey(KEY_CURRENT_USER_CONFIG)
    }
}
