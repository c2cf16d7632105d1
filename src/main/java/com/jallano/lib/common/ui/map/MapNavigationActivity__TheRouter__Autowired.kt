/*
 * Fills MapNavigationActivity.locationInfo from the routing arguments by asking every parser in
 * TheRouter.parserList for a MapLocationInfo. Each parser gets two lookups: first with an empty
 * key, then with the key "locationInfo". Any non-null result overwrites the field, so the last
 * parser and lookup that succeed win. Exceptions are swallowed, and their stack traces are printed
 * only in debug mode.
 */
package com.jallano.lib.common.ui.map

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import com.jallano.lib.common.datamodel.MapLocationInfo

object MapNavigationActivity__TheRouter__Autowired {
    @JvmStatic
    val TAG = "Created by routerdev, and KSP Version is 1.2.4."

    @JvmStatic
    val THEROUTER_APT_VERSION = "1.2.4"

    @JvmStatic
    fun autowiredInject(obj: Any) {
        // Objects of any other type are left untouched.
        if (obj is MapNavigationActivity) {
            var value: MapLocationInfo?
            for (parser in TheRouter.parserList) {
                try {
                    value = parser.parse("com.jallano.lib.common.datamodel.MapLocationInfo", obj, AutowiredItem("com.jallano.lib.common.datamodel.MapLocationInfo", "", 0, "", "com.jallano.lib.common.ui.map.MapNavigationActivity", "locationInfo", false, "")) as MapLocationInfo?
                    if (value != null) {
                        obj.locationInfo = value
                    }
                } catch(e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This lookup runs even when the first one already set the field, so a value found
                // under the named key replaces it.
                try {
                    value = parser.parse("com.jallano.lib.common.datamodel.MapLocationInfo", obj, AutowiredItem("com.jallano.lib.common.datamodel.MapLocationInfo", "locationInfo", 0, "", "com.jallano.lib.common.ui.map.MapNavigationActivity", "locationInfo", false, "No desc.")) as MapLocationInfo?
                    if (value != null) {
                        obj.locationInfo = value
                    }
                } catch(e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
