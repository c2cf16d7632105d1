// Stand-in for the chat UI kit's general chat settings (com.tencent.qcloud.tuikit.tuichat.config).
package com.tencent.qcloud.tuikit.tuichat.config

object TUIChatConfigs {
    class GeneralConfig {
        @Volatile var isEnableIncomingBanner: Boolean = true
    }

    private val generalConfig = GeneralConfig()

    @JvmStatic
    fun getGeneralConfig(): GeneralConfig = generalConfig
}
