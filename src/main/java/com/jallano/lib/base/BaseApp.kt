package com.jallano.lib.base

import android.app.Application
import com.jallano.api.config.AppConfig
import com.jallano.lib.base.log.WTLog
import com.jallano.lib.common.repo.CommonRepo
import com.jallano.lib.common.utils.LibInitUtil
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The Application: holds the static app instance and switches the server base URL when the
 * current one stops answering.
 */
open class BaseApp : Application() {

    companion object {
        private const val TAG = "BaseApp"

        @JvmStatic
        lateinit var baseApp: BaseApp
    }

    /**
     * IO suits the network checks. SupervisorJob and the handler keep one failed check from
     * cancelling later ones, and the failure is logged.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, e ->
        WTLog.e(TAG, "checkBaseUrl: $e")
    })
    /**
     * Runs checks one at a time, so two at once do not race on the stored address.
     */
    private val checkLock = Mutex()

    override fun onCreate() {
        super.onCreate()
        // Set first, since AppConfig.getContext reads it.
        baseApp = this
        // The store holds the privacy consent, which is read before any other library starts.
        MMKV.initialize(this)
        LibInitUtil.initRouter(this)
    }

    /**
     * Reads the base-URL config and keeps the current base URL while it answers the verify call;
     * otherwise (or with force) the first configured address that answers is taken.
     */
    fun checkBaseUrl(force: Boolean = true) {
        // Returns at once; the check runs in the background.
        scope.launch {
            checkLock.withLock {
                // Without force, a current address that still answers ends the check before the
                // config is read.
                if (!force && CommonRepo.checkBaseUrl(AppConfig.BASE_URL) != null) return@withLock
                val info = CommonRepo.getBaseUrl().toBaseUrlInfo()
                // Blank and repeated addresses are dropped; e.g. [a, "", b, a] gives [a, b].
                val candidates = (listOf(info.baseUrl) + info.baseUrlList).filter { it.isNotBlank() }.distinct()
                val current = AppConfig.BASE_URL
                // The current address is tried first while the config still lists it; e.g. current
                // b in [a, b, c] gives [b, a, c].
                val ordered = if (current in candidates) listOf(current) + (candidates - current) else candidates
                // If none answers, the stored address stays as it is.
                val working = ordered.firstOrNull { CommonRepo.checkBaseUrl(it) != null } ?: return@withLock
                AppConfig.setBaseUrlInfo(info.copy(baseUrl = working))
            }
        }
    }
}
