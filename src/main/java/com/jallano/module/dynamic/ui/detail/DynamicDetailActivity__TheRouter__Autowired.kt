/*
 * Fills the id field of a DynamicDetailActivity by asking every parser in TheRouter.parserList for
 * a String value. For each parser it makes two lookups: the first uses no description and the
 * second uses the key "dynamicId". Any non-null result overwrites id, so the latest successful
 * lookup decides the final value.
 */
package com.jallano.module.dynamic.ui.detail

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

object DynamicDetailActivity__TheRouter__Autowired {
    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.2.4"
    @JvmStatic
    val TAG: String = "Created by kymjs, and KSP Version is 1.2.4."

    @JvmStatic
    fun autowiredInject(target: Any): Unit {
        // Targets of any other type are returned unchanged.
        if (target is DynamicDetailActivity) {
            val source: DynamicDetailActivity = target
            for (analytic in TheRouter.parserList)  {
                try {
                    val value = analytic.parse("kotlin.String", source, AutowiredItem("kotlin.String", "", 0, "", "com.jallano.module.dynamic.ui.detail.DynamicDetailActivity", "id", false, "")) as kotlin.String?
                    if (value != null) {
                        // A null result leaves id as it was, so it stays an empty string if no
                        // lookup succeeds.
                        source.id = value
                    }
                } catch (error: Exception) {
                    // A failed parse is swallowed and only printed in debug, so the next lookup
                    // and the next parser still run.
                    if (TheRouter.isDebug) {
                       error.printStackTrace()
                    }
                }
                try {
                    // This lookup runs after the first one, so its non-null value replaces
                    // whatever the first lookup set.
                    val value = analytic.parse("kotlin.String", source, AutowiredItem("kotlin.String", "dynamicId", 0, "", "com.jallano.module.dynamic.ui.detail.DynamicDetailActivity", "id", false, "No desc.")) as kotlin.String?
                    if (value != null) {
                        source.id = value
                    }
                } catch (error: Exception) {
                    if (TheRouter.isDebug) {
                       error.printStackTrace()
                    }
                }
            }
        }
    }
}
