/*
 * Fills a CollectTextDetailActivity's id field from the routing argument named "id". Every parser
 * in TheRouter.parserList tries to read it as a String. Each non-null result is assigned, so a
 * later parser replaces an earlier one's value.
 */
package com.jallano.module.account.ui.collect.text

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import kotlin.jvm.JvmStatic

object CollectTextDetailActivity__TheRouter__Autowired {
    @JvmStatic
    val TAG: String = "Created by jdoe, and KSP Version is 1.2.4."
    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.2.4"
    
    @JvmStatic
    fun autowiredInject(obj: Any) {
        // Any object that is not this activity is left untouched.
        if (obj is CollectTextDetailActivity) {
            val t =obj
            TheRouter.parserList.forEach { parser ->
                try {
                    parser.parse<String>("kotlin.String", t,AutowiredItem("kotlin.String","id",0,"","com.jallano.module.account.ui.collect.text.CollectTextDetailActivity","id", false, "No desc."))?.let { t.id = it}
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
