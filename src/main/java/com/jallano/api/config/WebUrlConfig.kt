package com.jallano.api.config

/**
 * Addresses of the app's web pages, all under the web base address of AppConfig.
 */
object WebUrlConfig {
    /**
     * Page names are appended to the web base address with no separator, so that address must end
     * with a slash.
     */
    private const val PAGE_USER_AGREEMENT = "userAgreement"
    private const val PAGE_USER_PRIVACY = "userPrivacy"
    private const val PAGE_VIP_AGREEMENT = "vipAgreement"
    private const val PAGE_USER_LEVEL_RULE = "userLevelRule"
    private const val PAGE_VIP_OPEN_RECORD = "vipOpenRecord"
    private const val PAGE_NOTICE = "notice"
    private const val PAGE_NOTIFICATION_SETTING_GUIDE = "notificationSettingGuide"

    /** A page name from the web pages' JS bridge, or one of the pages below. */
    fun getUrl(page: String): String = AppConfig.BASE_WEB_URL + page

    fun getUserAgreementUrl(): String = getUrl(PAGE_USER_AGREEMENT)

    fun getUserPrivacyUrl(): String = getUrl(PAGE_USER_PRIVACY)

    fun getNotificationSettingGuideUrl(): String = getUrl(PAGE_NOTIFICATION_SETTING_GUIDE)

    /**
     * These are computed on each access, so a base address switched by BaseApp.checkBaseUrl
     * applies at once.
     */
    val vipAgreementUrl: String get() = getUrl(PAGE_VIP_AGREEMENT)

    val userLevelRuleUrl: String get() = getUrl(PAGE_USER_LEVEL_RULE)

    val vipOpenRecordUrl: String get() = getUrl(PAGE_VIP_OPEN_RECORD)

    val noticeUrl: String get() = getUrl(PAGE_NOTICE)
}
