/*
 * Fills DeviceInfoActivity's deviceId from route data by asking every registered TheRouter parser
 * in turn. Each parser is tried twice and any non-null result overwrites the field, so the last
 * successful lookup wins. Exceptions from a parser are swallowed and only printed in debug mode,
 * so one failing parser does not stop the rest.
 */
package com.jallano.module.account.ui.setting.device

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

public object DeviceInfoActivity__TheRouter__Autowired {
  @JvmStatic
  public fun autowiredInject(obj: Any): Unit {
    // Objects of any other type are ignored, so a wrong argument leaves everything unchanged.
    if (obj is DeviceInfoActivity) {
      for (parser in TheRouter.parserList) {
        try {
          val t = parser.parse<String>("kotlin.String", obj, AutowiredItem("kotlin.String", "", 0, "", "com.jallano.module.account.ui.setting.device.DeviceInfoActivity", "deviceId", false, ""))
          if (t != null) {
            obj.deviceId = t
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) e.printStackTrace()
        }

        try {
          // Differs from the first lookup only in its key and description, and runs after it, so a
          // value found here replaces one found there.
          val t = parser.parse<String>("kotlin.String", obj, AutowiredItem("kotlin.String", "deviceId", 0, "", "com.jallano.module.account.ui.setting.device.DeviceInfoActivity", "deviceId", false, "No desc."))
          if (t != null) {
            obj.deviceId = t
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) e.printStackTrace()
        }
      }
    }
  }

  @JvmStatic
  public val THEROUTER_APT_VERSION: String = "1.2.4"

  @JvmStatic
  public val TAG: String = "Created by routerdev, and KSP Version is 1.2.4."
}
