package com.jallano.lib.common.repo

object CommonUrl {
    /**
     * Relative paths: the HTTP client or caller supplies the base URL these are joined to.
     */
    const val VERIFY_URL = "index/serviceVerify"

    const val SMS_CODE = "sms/send"

    const val COLLECT_MESSAGE = "Facollection/addCollection"

    const val QRCODE_SCAN = "Qrcode/scan"

    const val REPORT_LOG = "Logs/addLog"

    /**
     * The JSON fetched by getBaseUrl to learn which base URLs to use. It was an absolute URL on a
     * remote config host; no run may reach a remote host, so it is now a path on the configured
     * base URL (the app's server, here the stand-in server, serves it).
     */
    const val BASE_URL_CONFIG_URL = "config/main.json"
}
