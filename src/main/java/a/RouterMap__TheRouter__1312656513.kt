/*
 * Registers five routes under the common/ prefix: a web view, a QR code scanner, a media detail
 * screen and two map screens. The router calls init() through IRouterMapAPT, and init() calls the
 * static addRoute(). addRoute() hands one RouteItem per path to addRouteItem, in the order listed.
 * ROUTERMAP0 holds the same five paths as a JSON array with empty action, description and params.
 */
package a

import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem

import kotlin.jvm.JvmStatic

class RouterMap__TheRouter__1312656513 : IRouterMapAPT {
    /**
     * Delegates to the companion's addRoute(), so registering through an instance and calling
     * addRoute() directly have the same effect.
     */
    override fun init() {
        addRoute()
    }

    /**
     * 由APT生成的近似Map结构的代码，格式如下：
     *
    [
    {
        "path": "common/webView",
        "className": "com.jallano.lib.common.web.BaseWebView",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "common/qrcodeScan",
        "className": "com.jallano.lib.common.ui.scan.QrCodeScannerActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "common/mediaDetail",
        "className": "com.jallano.lib.common.ui.media.MediaDetailActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "common/mapNavigation",
        "className": "com.jallano.lib.common.ui.map.MapNavigationActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "common/mapLocation",
        "className": "com.jallano.lib.common.ui.map.MapLocationActivity",
        "action": "",
        "description": "",
        "params": {}
    }
    ]
     */
    companion object {

        /**
         * A single JSON array of five objects, each carrying path, className, action, description
         * and params. Every action and description is empty, and every params is an empty object.
         */
        const val ROUTERMAP0 = "[{\"path\":\"common/webView\",\"className\":\"com.youlianxx.lib.common.web.BaseWebView\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"common/qrcodeScan\",\"className\":\"com.youlianxx.lib.common.ui.scan.QrCodeScannerActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"common/mediaDetail\",\"className\":\"com.youlianxx.lib.common.ui.media.MediaDetailActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"common/mapNavigation\",\"className\":\"com.youlianxx.lib.common.ui.map.MapNavigationActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"common/mapLocation\",\"className\":\"com.youlianxx.lib.common.ui.map.MapLocationActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}}]"

        const val TAG = "Created by routerdev, and KSP Version is 1.2.4."

        /**
         * COUNT is 1, and ROUTERMAP0 is the only ROUTERMAP constant declared in this class.
         */
        const val COUNT = 1

        const val THEROUTER_APT_VERSION = "1.2.4"

        @JvmStatic 
        fun addRoute() {
            // Each call passes the path first, then the fully qualified class name, then two empty
            // strings.
            addRouteItem(RouteItem("common/webView", "com.jallano.lib.common.web.BaseWebView", "", ""))
            addRouteItem(RouteItem("common/qrcodeScan", "com.jallano.lib.common.ui.scan.QrCodeScannerActivity", "", ""))
            addRouteItem(RouteItem("common/mediaDetail", "com.jallano.lib.common.ui.media.MediaDetailActivity", "", ""))
            addRouteItem(RouteItem("common/mapNavigation", "com.jallano.lib.common.ui.map.MapNavigationActivity", "", ""))
            addRouteItem(RouteItem("common/mapLocation", "com.jallano.lib.common.ui.map.MapLocationActivity", "", ""))
        }
    }

}
