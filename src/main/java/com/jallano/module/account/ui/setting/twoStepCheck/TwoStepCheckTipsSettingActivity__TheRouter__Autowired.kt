/*
 * Copies a `password` value from the router's parsers into `TwoStepCheckTipsSettingActivity`. Each
 * parser in `TheRouter.parserList` is asked twice, first with an empty key and then with the key
 * `password`. Every non-null answer overwrites the field, so the last non-null answer wins, with
 * later parsers beating earlier ones and the keyed lookup beating the unkeyed one. A failing
 * lookup does not stop the others.
 */
package com.jallano.module.account.ui.setting.twoStepCheck

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

public object TwoStepCheckTipsSettingActivity__TheRouter__Autowired {
  @JvmStatic
  public val TAG: String = "Created by routerdev, and KSP Version is 1.2.4."

  @JvmStatic
  public val THEROUTER_APT_VERSION: String = "1.2.4"

  @JvmStatic
  public fun autowiredInject(obj: Any) {
    // Any other object is ignored without error.
    if (obj !is TwoStepCheckTipsSettingActivity) {
      return
    }
    val inst = obj
    for (parser in TheRouter.parserList) {
      try {
        val `__injectItem__name`: String? = parser.parse("kotlin.String", inst,
            AutowiredItem("kotlin.String", "", 0, "",
            "com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckTipsSettingActivity",
            "password", false, ""))
        if (`__injectItem__name` != null) {
          inst.password = `__injectItem__name`
        }
      } catch(e: Exception) {
        // The exception is swallowed either way and only printed in debug mode, so the field keeps
        // its previous value.
        if (TheRouter.isDebug) {
          e.printStackTrace()
        }
      }
      // Runs after the empty-key lookup for the same parser, so a non-null result here replaces
      // that one.
      try {
        val `__injectItem__key`: String? = parser.parse("kotlin.String", inst,
            AutowiredItem("kotlin.String", "password", 0, "",
            "com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckTipsSettingActivity",
            "password", false, "No desc."))
        if (`__injectItem__key` != null) {
          inst.password = `__injectItem__key`
        }
      } catch(e: Exception) {
        if (TheRouter.isDebug) {
          e.printStackTrace()
        }
      }
    }
  }
}
