/*
 * Copies the "id" routing argument into a CollectMediaDetailActivity. Each parser registered with
 * TheRouter is asked in turn to read it as a String. Every non-null result overwrites id, so the
 * last parser that returns a value wins.
 */
package com.jallano.module.account.ui.collect.media

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import kotlin.jvm.JvmStatic

object CollectMediaDetailActivity__TheRouter__Autowired {
    @JvmStatic
    val TAG: String = "Created by jdoe, and KSP Version is 1.2.4."
    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.2.4"
    
    @JvmStatic
    fun autowiredInject(obj: Any) {
        // Objects of any other type are ignored.
        if (obj is CollectMediaDetailActivity) {
            val t =obj
            TheRouter.parserList.forEach { parser ->
                try {
                    parser.parse<String>("kotlin.String", t,AutowiredItem("kotlin.String","id",0,"","com.jallano.module.account.ui.collect.media.CollectMediaDetailActivity","id", false, "No desc."))?.let { t.id = it}
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
