package com.jallano.api.config

import android.content.Context
import com.jallano.api.utils.MoshiUtil
import com.jallano.lib.base.BaseApp
import com.jallano.lib.base.extension.mmkv
import com.jallano.lib.base.utils.ImageUtil
import com.jallano.lib.common.datamodel.BaseUrlInfo
import com.jallano.lib.common.repo.CommonUrl

/**
 * App-wide settings: the privacy consent flag and the server addresses.
 *
 * The server address comes from the setting `app.baseUrl` (a system property, e.g. the local
 * backend stand-in); the base-URL config is read from `app.configUrl`, or from the stand-in's
 * config path under that base URL. A working address found by BaseApp.checkBaseUrl is stored and
 * used until the setting changes. The IM SDK's app id and the push plugin's key come from the
 * settings `app.imSdkAppId` and `app.pushAppKey`.
 */
object AppConfig {
    private const val KEY_MMKV = "appConfig"
    private const val KEY_AGREE_PRIVACY = "agreeAppPrivacyProtocol"
    private const val KEY_BASE_URL_INFO = "baseUrlInfo"
    private const val KEY_BASE_URL_SETTING = "baseUrlSetting"
    private const val SETTING_BASE_URL = "app.baseUrl"
    private const val SETTING_CONFIG_URL = "app.configUrl"
    private const val SETTING_IM_SDK_APP_ID = "app.imSdkAppId"
    private const val SETTING_PUSH_APP_KEY = "app.pushAppKey"
    private const val CONFIG_PATH = "config/main.json"

    /**
     * Opened on each use; MMKV must be initialized first, which BaseApp.onCreate does.
     */
    private val store get() = mmkv(KEY_MMKV)

    /**
     * Read on each access, and empty when the property is unset, so an unset setting equals an
     * empty stored one.
     */
    private val baseUrlSetting: String get() = System.getProperty(SETTING_BASE_URL).orEmpty()

    /**
     * False until consent has been stored.
     */
    fun isAgreeAppPrivacyProtocol(): Boolean = store.decodeBool(KEY_AGREE_PRIVACY, false)

    fun setAgreeAppPrivacyProtocol(agree: Boolean) {
        store.encode(KEY_AGREE_PRIVACY, agree)
    }

    /** The server address that request paths are joined to. */
    @JvmStatic
    val BASE_URL: String get() = loadBaseUrlInfo()?.baseUrl?.ifBlank { null } ?: baseUrlSetting

    /** Web pages' address; the server address when the config names none. */
    val BASE_WEB_URL: String get() = loadBaseUrlInfo()?.baseWebUrl?.ifBlank { null } ?: BASE_URL

    /** Where the base-URL config is read: the setting, else the stand-in's path, else the remote file. */
    val CONFIG_URL: String
        get() = System.getProperty(SETTING_CONFIG_URL)
            ?: baseUrlSetting.ifBlank { null }?.let { it + CONFIG_PATH }
            ?: CommonUrl.BASE_URL_CONFIG_URL

    /** The IM SDK's app id; 0 when not set. */
    val IM_SDK_APP_ID: Int get() = System.getProperty(SETTING_IM_SDK_APP_ID)?.toIntOrNull() ?: 0

    /** The push plugin's app key; empty when not set. */
    val PUSH_APP_KEY: String get() = System.getProperty(SETTING_PUSH_APP_KEY).orEmpty()

    /**
     * Drops the stored server address when the setting it was found under has changed, so a new
     * setting takes effect at the next start.
     */
    fun checkBaseUrl() {
        // On a first start with no setting, both sides are empty and nothing happens. A setting
        // that differs from the recorded one drops the stored address.
        if (store.decodeString(KEY_BASE_URL_SETTING).orEmpty() != baseUrlSetting) {
            // Without stored info, BASE_URL falls back to the setting itself.
            store.removeValueForKey(KEY_BASE_URL_INFO)
            store.encode(KEY_BASE_URL_SETTING, baseUrlSetting)
        }
    }

    fun setBaseUrlInfo(info: BaseUrlInfo) {
        store.encode(KEY_BASE_URL_INFO, MoshiUtil.toJson(info))
        // The setting is recorded with the info, so checkBaseUrl keeps this address until the
        // setting changes.
        store.encode(KEY_BASE_URL_SETTING, baseUrlSetting)
    }

    private fun loadBaseUrlInfo(): BaseUrlInfo? = store.decodeString(KEY_BASE_URL_INFO)?.let {
        // Unreadable stored JSON counts as no stored address, so BASE_URL falls back to the
        // setting instead of failing.
        runCatching { MoshiUtil.fromJson<BaseUrlInfo>(it) }.getOrNull()
    }

    /** Relative image paths get the file server's address; anything else is loaded as given. */
    fun getUserAvatar(model: Any?): Any? = if (model is String) ImageUtil.getOssUrl(model) else model

    /**
     * Valid only after BaseApp.onCreate has set baseApp; the field is lateinit, so an earlier read
     * throws.
     */
    fun getContext(): Context = BaseApp.baseApp
}
