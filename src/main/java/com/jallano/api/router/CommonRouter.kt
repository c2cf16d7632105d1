/*
 * Holds the paths of shared screens, each "common/" plus a name, along with their argument keys.
 * It also has one helper that opens the web view screen through TheRouter.
 */
package com.jallano.api.router

import android.os.Bundle
import com.therouter.TheRouter
import com.therouter.router.Navigator

@Suppress("PrivatePropertyName", "ClassName")
object CommonRouter {
    private const val PREFIX = "common"
    const val WEB_VIEW = "${PREFIX}/webView"
    const val MAP_LOCATION = "${PREFIX}/mapLocation"
    const val MAP_NAVIGATION = "${PREFIX}/mapNavigation"
    const val COMMON_MEDIA_DETAIL = "${PREFIX}/mediaDetail"
    const val QRCODE_SCAN = "${PREFIX}/qrcodeScan"

    object KEY {
        const val URL = "url"
        const val RIGHT_ACTION = "rightAction"
        const val LOCATION_INFO = "locationInfo"
        const val MEDIA_LIST = "mediaList"
        const val INDEX = "index"
    }

    /**
     * Builds a WEB_VIEW navigation and adds any entries of extra. It then writes url under KEY.URL
     * after those entries and starts navigation at once.
     */
    fun toWebView(url: String, extra: Bundle? = null) {
        TheRouter.build(WEB_VIEW)
            .with(extra)
            .withString(KEY.URL, url)
            .navigation()
    }
}
