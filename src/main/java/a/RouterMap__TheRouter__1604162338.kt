/*
 * Registers four routes under the dynamic/ prefix: a user page, a release page, a home page and a
 * detail page, each bound to an activity class name. Registration happens only when init() runs,
 * which forwards to the static addRoute(). ROUTERMAP0 lists the same four paths as JSON.
 */
package a

import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem

import kotlin.jvm.JvmStatic

class RouterMap__TheRouter__1604162338 : IRouterMapAPT {
    /**
     * The override adds nothing besides calling addRoute(), so changes to the route list belong
     * there.
     */
    override fun init() {
        addRoute()
    }

    /**
     * 由APT生成的近似Map结构的代码，格式如下：
     *
    [
    {
        "path": "dynamic/user",
        "className": "com.jallano.module.dynamic.ui.user.UserDynamicActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "dynamic/release",
        "className": "com.jallano.module.dynamic.ui.release.DynamicReleaseActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "dynamic/home",
        "className": "com.jallano.module.dynamic.ui.home.DynamicHomeActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "dynamic/detail",
        "className": "com.jallano.module.dynamic.ui.detail.DynamicDetailActivity",
        "action": "",
        "description": "",
        "params": {}
    }
    ]
     */
    companion object {

        /**
         * Paths appear in the same order as the addRoute() calls: dynamic/user, dynamic/release,
         * dynamic/home, dynamic/detail.
         */
        const val ROUTERMAP0 = "[{\"path\":\"dynamic/user\",\"className\":\"com.youlianxx.module.dynamic.ui.user.UserDynamicActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"dynamic/release\",\"className\":\"com.youlianxx.module.dynamic.ui.release.DynamicReleaseActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"dynamic/home\",\"className\":\"com.youlianxx.module.dynamic.ui.home.DynamicHomeActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"dynamic/detail\",\"className\":\"com.youlianxx.module.dynamic.ui.detail.DynamicDetailActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}}]"

        const val TAG = "Created by routerdev, and KSP Version is 1.2.4."

        const val COUNT = 1

        const val THEROUTER_APT_VERSION = "1.2.4"

        /**
         * Being JvmStatic, addRoute() is also reachable from Java as a static method without
         * creating an instance.
         */
        @JvmStatic 
        fun addRoute() {
            // Each RouteItem takes the path and the fully qualified activity class name, followed
            // by two empty strings matching the empty action and description in ROUTERMAP0.
            addRouteItem(RouteItem("dynamic/user", "com.jallano.module.dynamic.ui.user.UserDynamicActivity", "", ""))
            addRouteItem(RouteItem("dynamic/release", "com.jallano.module.dynamic.ui.release.DynamicReleaseActivity", "", ""))
            addRouteItem(RouteItem("dynamic/home", "com.jallano.module.dynamic.ui.home.DynamicHomeActivity", "", ""))
            addRouteItem(RouteItem("dynamic/detail", "com.jallano.module.dynamic.ui.detail.DynamicDetailActivity", "", ""))
        }
    }

}
