/*
 * Keeps each user's VIP level in an in-memory map backed by an MMKV store, and refreshes it from
 * the contact service. getVipLevel returns the cached level at once, or 0 if none is stored, and
 * starts a background fetch. When that fetch finds a new value, it updates both caches and posts
 * eventUser/userVipLevelChanged on the main thread. getVipLevelAsync returns a stored level
 * directly, or else waits for a fetch. The level and an expiry flag also map to a drawable id.
 */
package com.jallano.module.account.utils

import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tuicore.TUICore
import com.therouter.TheRouter
import com.jallano.api.service.ContactService
import com.jallano.lib.base.extension.mmkv
import com.jallano.module.account.R
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object VipUtil {

    private const val KEY_MMKV = "vip"
    private val mmkv: MMKV by lazy { mmkv(KEY_MMKV) }
    /**
     * Fetch exceptions stop here, so a failed service call ends that coroutine without crashing
     * the app.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, e ->
        // failures of background fetches are ignored
    }

    /**
     * SupervisorJob keeps one failed fetch from cancelling the other fetches in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + coroutineExceptionHandler)
    /**
     * If no ContactService is registered, getVipLevel never refreshes and the suspend path returns
     * 0.
     */
    private val contactService: ContactService? by lazy { TheRouter.get(ContactService::class.java) }

    private const val INVALID_LEVEL = -1
    private const val EXPIRED = "expired"
    private const val NORMAL = "normal"

    private const val TAG = "VipUtil"


    /**
     * key:userId, value: vip level
     */
    internal val userVipLevelMap = ConcurrentHashMap<String, Int>()


    /**
     * The key is built as "normal_3" or "expired_3". Any level outside 1..7 finds no entry and
     * returns 0, which means no icon.
     */
    @JvmStatic
    fun getVipIconRes(vipLevel: Int, expired: Boolean = false) =
        vipIconMap["${expired.booleanStr()}_$vipLevel"] ?: 0

    private fun Boolean.booleanStr() = if (this) EXPIRED else NORMAL

    private val vipIconMap by lazy {
        mapOf(
            "${NORMAL}_1" to R.drawable.account_ic_vip_1,
            "${NORMAL}_2" to R.drawable.account_ic_vip_2,
            "${NORMAL}_3" to R.drawable.account_ic_vip_3,
            "${NORMAL}_4" to R.drawable.account_ic_vip_4,
            "${NORMAL}_5" to R.drawable.account_ic_vip_5,
            "${NORMAL}_6" to R.drawable.account_ic_vip_6,
            "${NORMAL}_7" to R.drawable.account_ic_vip_7,
            "${EXPIRED}_1" to R.drawable.account_ic_vip_1_expired,
            "${EXPIRED}_2" to R.drawable.account_ic_vip_2_expired,
            "${EXPIRED}_3" to R.drawable.account_ic_vip_3_expired,
            "${EXPIRED}_4" to R.drawable.account_ic_vip_4_expired,
            "${EXPIRED}_5" to R.drawable.account_ic_vip_5_expired,
            "${EXPIRED}_6" to R.drawable.account_ic_vip_6_expired,
            "${EXPIRED}_7" to R.drawable.account_ic_vip_7_expired,
        )
    }

    /**
     * 获取用户vip等级
     *
     * @param userId 用户id
     * @return 如果vip等级还未获取到，那么返回为零，同时进行异步获取vip等级。vip等级获取完成之后，会发送 eventUser/userVipLevelChanged 事件，事件当前linkedHashMap属性包含vip等级信息
     */
    fun getVipLevel(userId: String): Int {
        // The value is read before the fetch starts, so this call never returns that fetch's
        // result. A fetch is launched on every call, even when a level is cached.
        val vipLevel = getCachedVipLevel(userId)
        fetchUserVipLevel(userId)
        return vipLevel
    }

    /**
     * 异步获取vip等级
     * @param userId 用户id
     * 如果vip等级还未获取到，那么会进行网络请求。
     */
    suspend fun getVipLevelAsync(userId: String): Int {
        // -1 (INVALID_LEVEL) means MMKV has no entry, so the network is asked. A level found in
        // MMKV is returned but not copied into the map here.
        val cachedVipLevel = userVipLevelMap[userId] ?: mmkv.decodeInt(userId, INVALID_LEVEL).also {
            if (it == -1) {
                return fetchUserVipLevelAsync(userId)
            }
        }
        return cachedVipLevel
    }


    /**
     * 获取缓存vip等级
     * @param userId 用户id
     */
    private fun getCachedVipLevel(userId: String): Int {
        // A stored level is promoted into the map. A missing one gives 0 and is not cached.
        return userVipLevelMap[userId] ?: mmkv.decodeInt(userId, INVALID_LEVEL).let {
            if (it == INVALID_LEVEL) {
                0
            } else {
                userVipLevelMap[userId] = it
                it
            }
        }

    }

    /**
     * 获取用户vip等级
     */
    private fun fetchUserVipLevel(userId: String) {
        scope.launch {
            contactService?.let {
                val vipLevel = it.getUserVipLevel(userId)
                val preVipLevel = userVipLevelMap[userId]
                // The event is sent only on change. preVipLevel is null only when neither cache
                // held the user.
                if (preVipLevel == null || preVipLevel != vipLevel) {
                    userVipLevelMap[userId] = vipLevel
                    mmkv.encode(userId, vipLevel)
                    withContext(Dispatchers.Main) {
                        TUICore.notifyEvent(
                            "eventUser",
                            "userVipLevelChanged",
                            mapOf("userId" to userId, "vipLevel" to vipLevel)
                        )
                    }
                }
            }
        }
    }

    /**
     * 异步获取vip等级
     */
    private suspend fun fetchUserVipLevelAsync(userId: String): Int {
        contactService?.let {
            val vipLevel = it.getUserVipLevel(userId)
            val preVipLevel = userVipLevelMap[userId]
            // Same cache update as fetchUserVipLevel, but no event is posted.
            if (preVipLevel == null || preVipLevel != vipLevel) {
                userVipLevelMap[userId] = vipLevel
                mmkv.encode(userId, vipLevel)
            }
            return vipLevel
        } ?: let {
            return 0
        }
    }
}
