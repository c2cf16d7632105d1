package a

import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem

import kotlin.jvm.JvmStatic

/**
 * Registers the account module's page routes that are in the build. Every path starts with
 * "account/".
 */
class RouterMap__TheRouter__1628544588 : IRouterMapAPT {
    override fun init() {
        addRoute()
    }

    /**
     * 由APT生成的近似Map结构的代码，格式如下：
     *
    [
    {
        "path": "account/forgetPassword",
        "className": "com.jallano.module.account.ui.modify.forget.ForgetPasswordActivity",
        "action": "",
        "description": "",
        "params": {}
    }
    ]
     */
    companion object {

        /**
         * JSON mirror of the routes in addRoute. It must stay identical in content and order.
         */
        const val ROUTERMAP0 = "[{\"path\":\"account/forgetPassword\",\"className\":\"com.jallano.module.account.ui.modify.forget.ForgetPasswordActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}}]"

        const val TAG = "Created by routerdev, and KSP Version is 1.2.4."

        const val COUNT = 1

        const val THEROUTER_APT_VERSION = "1.2.4"

        @JvmStatic 
        fun addRoute() {
            addRouteItem(RouteItem("account/forgetPassword", "com.jallano.module.account.ui.modify.forget.ForgetPasswordActivity", "", ""))
        }
    }

}
