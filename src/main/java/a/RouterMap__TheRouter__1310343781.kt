/*
 * Registers two page routes, home/boot and home/main, each tied to an activity class name. Nothing
 * is registered until init() runs through IRouterMapAPT. init() then calls the static addRoute(),
 * which passes one RouteItem per path to addRouteItem.
 */
package a

import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem

import kotlin.jvm.JvmStatic

class RouterMap__TheRouter__1310343781 : IRouterMapAPT {
    override fun init() {
        addRoute()
    }

    /**
     * 由APT生成的近似Map结构的代码，格式如下：
     *
    [
    {
        "path": "home/boot",
        "className": "com.jallano.appname.ui.boot.BootActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "home/main",
        "className": "com.jallano.appname.main.MainActivity",
        "action": "",
        "description": "",
        "params": {}
    }
    ]
     */
    companion object {

        const val ROUTERMAP0 = "[{\"path\":\"home/boot\",\"className\":\"com.youlianxx.appname.ui.boot.BootActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"home/main\",\"className\":\"com.youlianxx.appname.main.MainActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}}]"

        const val TAG = "Created by routerdev, and KSP Version is 1.2.4."

        const val COUNT = 1

        const val THEROUTER_APT_VERSION = "1.2.4"

        /**
         * JvmStatic lets Java code call addRoute() as a static method of the class, without an
         * instance.
         */
        @JvmStatic 
        fun addRoute() {
            // The trailing empty strings mirror the empty action and description shown for each
            // entry in ROUTERMAP0.
            addRouteItem(RouteItem("home/boot", "com.jallano.appname.ui.boot.BootActivity", "", ""))
            addRouteItem(RouteItem("home/main", "com.jallano.appname.main.MainActivity", "", ""))
        }
    }

}
