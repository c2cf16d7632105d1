/*
 * Registers three routes under the login/ prefix: a two-step login check, registration and the
 * login screen. init() from IRouterMapAPT forwards to the static addRoute(), which creates one
 * RouteItem per path and passes it to addRouteItem. ROUTERMAP0 repeats the paths as a JSON array.
 */
package a

import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem

import kotlin.jvm.JvmStatic

class RouterMap__TheRouter__317337912 : IRouterMapAPT {
    override fun init() {
        addRoute()
    }

    /**
     * 由APT生成的近似Map结构的代码，格式如下：
     *
    [
    {
        "path": "login/twoStepCheckLogin",
        "className": "com.jallano.module.login.ui.twoStep.TwoStepCheckLoginActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "login/register",
        "className": "com.jallano.module.login.ui.register.RegisterActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "login/login",
        "className": "com.jallano.module.login.ui.login.LoginActivity",
        "action": "",
        "description": "",
        "params": {}
    }
    ]
     */
    companion object {

        const val ROUTERMAP0 = "[{\"path\":\"login/twoStepCheckLogin\",\"className\":\"com.youlianxx.module.login.ui.twoStep.TwoStepCheckLoginActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"login/register\",\"className\":\"com.youlianxx.module.login.ui.register.RegisterActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"login/login\",\"className\":\"com.youlianxx.module.login.ui.login.LoginActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}}]"

        const val TAG = "Created by routerdev, and KSP Version is 1.2.4."

        /**
         * Holds 1, and ROUTERMAP0 is the single ROUTERMAP constant in this class.
         */
        const val COUNT = 1

        const val THEROUTER_APT_VERSION = "1.2.4"

        @JvmStatic 
        fun addRoute() {
            // Routes are added in this order, two-step check first and login last, which is also
            // the order of entries in ROUTERMAP0.
            addRouteItem(RouteItem("login/twoStepCheckLogin", "com.jallano.module.login.ui.twoStep.TwoStepCheckLoginActivity", "", ""))
            addRouteItem(RouteItem("login/register", "com.jallano.module.login.ui.register.RegisterActivity", "", ""))
            // Like the lines above, the last two arguments are empty strings, matching the empty
            // action and description in ROUTERMAP0.
            addRouteItem(RouteItem("login/login", "com.jallano.module.login.ui.login.LoginActivity", "", ""))
        }
    }

}
