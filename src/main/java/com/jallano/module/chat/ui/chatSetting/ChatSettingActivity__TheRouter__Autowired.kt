/*
 * Fills ChatSettingActivity's from, backgroundUri and userId properties from routing parameters,
 * using TheRouter's parser list. autowiredInject acts only on that activity and asks every
 * registered parser for each property twice: once with an empty key and once with a named key. Any
 * non-null result overwrites the property, so later attempts and later parsers win, while a null
 * result keeps the earlier value. Exceptions from parsing are swallowed and print a stack trace
 * only in debug mode.
 */
package com.jallano.module.chat.ui.chatSetting

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import com.therouter.router.interceptor.AutowiredParser

public object ChatSettingActivity__TheRouter__Autowired {
  @JvmStatic
  public val TAG: String = "Created by jdoe, and KSP Version is 1.2.4."

  @JvmStatic
  public val THEROUTER_APT_VERSION: String = "1.2.4"

  @JvmStatic
  public fun autowiredInject(obj: Any) {
    // Any other object is ignored without error.
    if (obj is ChatSettingActivity) {
      val t: ChatSettingActivity = obj
      // Parsers run in list order, so the last one that returns non-null for a property decides
      // its final value.
      for (p: AutowiredParser in TheRouter.parserList) {
        try {
          var value: Int? = p.parse("kotlin.Int", t, AutowiredItem("kotlin.Int", "", 0, "", "com.jallano.module.chat.ui.chatSetting.ChatSettingActivity", "from", false, ""))
          if (value != null) {
            t.from=value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          // This second attempt for from uses the key "from"; a hit here replaces any value set by
          // the empty-key attempt above.
          var value: Int? = p.parse("kotlin.Int", t, AutowiredItem("kotlin.Int", "from", 0, "", "com.jallano.module.chat.ui.chatSetting.ChatSettingActivity", "from", false, "No desc."))
          if (value != null) {
            t.from=value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          var value: String? = p.parse("kotlin.String", t, AutowiredItem("kotlin.String", "", 0, "", "com.jallano.module.chat.ui.chatSetting.ChatSettingActivity", "backgroundUri", false, ""))
          if (value != null) {
            t.backgroundUri=value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          var value: String? = p.parse("kotlin.String", t, AutowiredItem("kotlin.String", "", 0, "", "com.jallano.module.chat.ui.chatSetting.ChatSettingActivity", "userId", false, ""))
          if (value != null) {
            t.userId=value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          // backgroundUri is read under the key chatBackgroundUri, not under its own property
          // name.
          var value: String? = p.parse("kotlin.String", t, AutowiredItem("kotlin.String", "chatBackgroundUri", 0, "", "com.jallano.module.chat.ui.chatSetting.ChatSettingActivity", "backgroundUri", false, "No desc."))
          if (value != null) {
            t.backgroundUri=value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          var value: String? = p.parse("kotlin.String", t, AutowiredItem("kotlin.String", "userId", 0, "", "com.jallano.module.chat.ui.chatSetting.ChatSettingActivity", "userId", false, "No desc."))
          if (value != null) {
            t.userId=value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
      }
    }
  }
}
