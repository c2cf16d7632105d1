/*
 * Holds endpoint paths with no scheme or host, plus one absolute configuration address; CommonRepo
 * appends VERIFY_URL to candidate base URLs.
 */
package com.jallano.lib.common.repo

object CommonUrl {
    const val VERIFY_URL = "index/serviceVerify"

    const val SMS_CODE = "sms/send"

    const val COLLECT_MESSAGE = "Facollection/addCollection"

    const val QRCODE_SCAN = "Qrcode/scan"

    const val REPORT_LOG = "Logs/addLog"

    const val BASE_URL_CONFIG_URL =
        "https://gitee.com/example-org/configuration-file/raw/master/main.json"
}
