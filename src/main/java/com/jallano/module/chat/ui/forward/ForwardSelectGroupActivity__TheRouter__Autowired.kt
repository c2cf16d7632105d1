/*
 * Fills the fields of a ForwardSelectGroupActivity from routing data. For each parser in
 * TheRouter.parserList, it asks for nameCardUserInfo, multiSelect, forwardMessageCount,
 * forwardType and originalSelectedList, each described by an AutowiredItem that carries the type
 * name and a key. A field is overwritten every time a parse yields a non-null value, so within one
 * parser a later attempt beats an earlier one, and a later parser beats an earlier parser. Fields
 * that no attempt fills keep their existing values.
 */
package com.jallano.module.chat.ui.forward

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import com.therouter.router.interceptor.AutowiredParser
import com.jallano.lib.common.datamodel.ForwardTargetInfo

public object ForwardSelectGroupActivity__TheRouter__Autowired {
  @JvmStatic
  public val TAG: String = "Created by kymjs, and KSP Version is 1.2.4."

  @JvmStatic
  public val THEROUTER_APT_VERSION: String = "1.2.4"

  @JvmStatic
  public fun autowiredInject(obj: Any) {
    // Any other type of obj falls through and nothing is set, so a call with an unrelated object
    // does nothing.
    if (obj is ForwardSelectGroupActivity) {
      val activity: ForwardSelectGroupActivity = obj
      // Every field is tried against every parser; if two parsers both return a value for
      // multiSelect, the second parser's value is the one left on the activity.
      for (parser: AutowiredParser in TheRouter.parserList) {
        // Each attempt sits in its own try, so one failing parse skips only that attempt and the
        // loop goes on. This includes a ClassCastException from the as-cast when a parser returns
        // a value of another type.
        try {
          // This attempt uses an empty key and the next uses the key nameCardUserInfo, so when
          // both resolve, the named result wins.
          val info = parser.parse("com.jallano.lib.common.datamodel.ForwardTargetInfo", obj, AutowiredItem("com.jallano.lib.common.datamodel.ForwardTargetInfo", "", 0, "", "com.jallano.module.chat.ui.forward.ForwardSelectGroupActivity", "nameCardUserInfo", false, "")) as ForwardTargetInfo?
          if (info != null) {
            activity.nameCardUserInfo = info
          }
        } catch(e: Exception) {
          // Failures are silent unless TheRouter.isDebug is set, and even then only the stack
          // trace is printed.
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }

        try {
          val info = parser.parse("com.jallano.lib.common.datamodel.ForwardTargetInfo", obj, AutowiredItem("com.jallano.lib.common.datamodel.ForwardTargetInfo", "nameCardUserInfo", 0, "", "com.jallano.module.chat.ui.forward.ForwardSelectGroupActivity", "nameCardUserInfo", false, "No desc.")) as ForwardTargetInfo?
          if (info != null) {
            activity.nameCardUserInfo = info
          }
        } catch(e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }

        try {
          val value = parser.parse("kotlin.Boolean", obj, AutowiredItem("kotlin.Boolean", "", 0, "", "com.jallano.module.chat.ui.forward.ForwardSelectGroupActivity", "multiSelect", false, "")) as Boolean?
          if (value != null) {
            activity.multiSelect = value
          }
        } catch(e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }

        try {
          val value = parser.parse("kotlin.Boolean", obj, AutowiredItem("kotlin.Boolean", "multiSelect", 0, "", "com.jallano.module.chat.ui.forward.ForwardSelectGroupActivity", "multiSelect", false, "No desc.")) as Boolean?
          if (value != null) {
            activity.multiSelect = value
          }
        } catch(e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }

        try {
          // Both Int fields are tried with an empty key first and only later with their named
          // keys, so named results override the empty-key ones.
          val value = parser.parse("kotlin.Int", obj, AutowiredItem("kotlin.Int", "", 0, "", "com.jallano.module.chat.ui.forward.ForwardSelectGroupActivity", "forwardMessageCount", false, "")) as Int?
          if (value != null) {
            activity.forwardMessageCount = value
          }
        } catch(e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }

        try {
          val value = parser.parse("kotlin.Int", obj, AutowiredItem("kotlin.Int", "", 0, "", "com.jallano.module.chat.ui.forward.ForwardSelectGroupActivity", "forwardType", false, "")) as Int?
          if (value != null) {
            activity.forwardType = value
          }
        } catch(e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }

        try {
          val value = parser.parse("kotlin.Int", obj, AutowiredItem("kotlin.Int", "forwardMessageCount", 0, "", "com.jallano.module.chat.ui.forward.ForwardSelectGroupActivity", "forwardMessageCount", false, "No desc.")) as Int?
          if (value != null) {
            activity.forwardMessageCount = value
          }
        } catch(e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }

        try {
          // This is the only item that passes true as its seventh argument; the assignment that
          // follows works the same as for the others.
          val value = parser.parse("kotlin.Int", obj, AutowiredItem("kotlin.Int", "forwardType", 0, "", "com.jallano.module.chat.ui.forward.ForwardSelectGroupActivity", "forwardType", true, "No desc.")) as Int?
          if (value != null) {
            activity.forwardType = value
          }
        } catch(e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }

        try {
          // The cast to List<ForwardTargetInfo> is unchecked for the element type, so a list
          // holding other elements passes here and fails only when an element is used.
          val list = parser.parse(
              "kotlin.collections.List<com.jallano.lib.common.datamodel.ForwardTargetInfo>",
              obj, AutowiredItem("kotlin.collections.List<com.jallano.lib.common.datamodel.ForwardTargetInfo>",
              "", 0, "", "com.jallano.module.chat.ui.forward.ForwardSelectGroupActivity",
              "originalSelectedList", false, "")) as List<ForwardTargetInfo>?
          if (list != null) {
            activity.originalSelectedList = list
          }
        } catch(e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }

        try {
          // The key here is selectedList while the target field is originalSelectedList, so data
          // stored under selectedList ends up in originalSelectedList.
          val list = parser.parse(
              "kotlin.collections.List<com.jallano.lib.common.datamodel.ForwardTargetInfo>",
              obj, AutowiredItem("kotlin.collections.List<com.jallano.lib.common.datamodel.ForwardTargetInfo>",
              "selectedList", 0, "", "com.jallano.module.chat.ui.forward.ForwardSelectGroupActivity",
              "originalSelectedList", false, "No desc.")) as List<ForwardTargetInfo>?
          if (list != null) {
            activity.originalSelectedList = list
          }
        } catch(e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
      }
      // Required field, read once after injection
      val forwardType = activity.forwardType
    }
  }
}
