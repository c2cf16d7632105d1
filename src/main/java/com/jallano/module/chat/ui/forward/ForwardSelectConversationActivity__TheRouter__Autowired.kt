/*
 * Copies routed navigation values into a ForwardSelectConversationActivity's fields.
 * autowiredInject checks the target's type, then walks every parser in TheRouter.parserList and
 * asks each one for each field in a fixed order: first under an empty key, then under a key
 * matching the field name. A non-null result is written straight to the field, so a later item or
 * a later parser overwrites an earlier one. A null result leaves the field as it was, and a
 * failure in one item is caught so that the remaining items and parsers still run.
 */
package com.jallano.module.chat.ui.forward

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import com.therouter.router.interceptor.AutowiredParser
import com.jallano.lib.common.datamodel.ForwardTargetInfo

object ForwardSelectConversationActivity__TheRouter__Autowired {
  /**
   * Static string constant; nothing in this object reads it.
   */
  @JvmStatic
  val TAG: String = "Created by jdoe, and KSP Version is 1.2.4."

  @JvmStatic
  val THEROUTER_APT_VERSION: String = "1.2.4"

  @JvmStatic
  public fun autowiredInject(target: Any): Unit {
    if (target is ForwardSelectConversationActivity) {
      val targetTarget: ForwardSelectConversationActivity = target
      for (parser: AutowiredParser in TheRouter.parserList) {
        try {
          // Each AutowiredItem carries the type name, a key, a zero, the owning class name, the
          // field name, a flag and a description, and the parser decides from these what to
          // return. This item uses an empty key.
          parser.parse<ForwardTargetInfo>("com.jallano.lib.common.datamodel.ForwardTargetInfo",
              target, AutowiredItem(
            "com.jallano.lib.common.datamodel.ForwardTargetInfo",
            "", 0, "",
            "com.jallano.module.chat.ui.forward.ForwardSelectConversationActivity",
            "nameCardUserInfo", false, ""))?.let { data ->
              targetTarget.nameCardUserInfo = data
            }
        } catch (e: Exception) {
          // Exceptions are swallowed so one bad item cannot stop the later fields. The trace
          // prints only when TheRouter.isDebug is set, so otherwise a failed item is silent and
          // the field keeps its prior value.
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          // Same field under the key nameCardUserInfo. Because it runs after the empty-key item,
          // its non-null result replaces that one within the same parser pass.
          parser.parse<ForwardTargetInfo>("com.jallano.lib.common.datamodel.ForwardTargetInfo",
              target, AutowiredItem(
            "com.jallano.lib.common.datamodel.ForwardTargetInfo",
            "nameCardUserInfo", 0, "",
            "com.jallano.module.chat.ui.forward.ForwardSelectConversationActivity",
            "nameCardUserInfo", false, "No desc."))?.let { data ->
              targetTarget.nameCardUserInfo = data
            }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          // Both Boolean fields are tried under empty keys first, then under their own names. For
          // forceMultiSelect this item runs first and its named item two steps later, which wins
          // if non-null.
          parser.parse<Boolean>("kotlin.Boolean", target, AutowiredItem(
            "kotlin.Boolean", "", 0, "",
            "com.jallano.module.chat.ui.forward.ForwardSelectConversationActivity",
            "forceMultiSelect", false, ""))?.let { data ->
              targetTarget.forceMultiSelect = data
            }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          parser.parse<Boolean>("kotlin.Boolean", target, AutowiredItem(
            "kotlin.Boolean", "", 0, "",
            "com.jallano.module.chat.ui.forward.ForwardSelectConversationActivity",
            "multiSelect", false, ""))?.let { data ->
              targetTarget.multiSelect = data
            }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          parser.parse<Boolean>("kotlin.Boolean", target, AutowiredItem(
            "kotlin.Boolean", "forceMultiSelect", 0, "",
            "com.jallano.module.chat.ui.forward.ForwardSelectConversationActivity",
            "forceMultiSelect", false, "No desc."))?.let { data ->
              targetTarget.forceMultiSelect = data
            }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          parser.parse<Boolean>("kotlin.Boolean", target, AutowiredItem(
            "kotlin.Boolean", "multiSelect", 0, "",
            "com.jallano.module.chat.ui.forward.ForwardSelectConversationActivity",
            "multiSelect", false, "No desc."))?.let { data ->
              targetTarget.multiSelect = data
            }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          parser.parse<Int>("kotlin.Int", target, AutowiredItem("kotlin.Int",
              "", 0, "",
              "com.jallano.module.chat.ui.forward.ForwardSelectConversationActivity",
              "forwardMessageCount", false, ""))?.let { data ->
              targetTarget.forwardMessageCount = data
            }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          parser.parse<Int>("kotlin.Int", target, AutowiredItem("kotlin.Int",
              "", 0, "",
              "com.jallano.module.chat.ui.forward.ForwardSelectConversationActivity",
              "forwardType", false, ""))?.let { data ->
              targetTarget.forwardType = data
            }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          // Unlike the other items, the two named Int items pass true as the flag argument. The
          // field is still assigned only when the parser returns non-null.
          parser.parse<Int>("kotlin.Int", target, AutowiredItem("kotlin.Int",
              "forwardMessageCount", 0, "",
              "com.jallano.module.chat.ui.forward.ForwardSelectConversationActivity",
              "forwardMessageCount", true, "No desc."))?.let { data ->
              targetTarget.forwardMessageCount = data
            }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          // If the first parser returns 2 here for forwardType and a second parser returns 5,
          // forwardType ends at 5. If the second parser returns null instead, forwardType stays 2.
          parser.parse<Int>("kotlin.Int", target, AutowiredItem("kotlin.Int",
              "forwardType", 0, "",
              "com.jallano.module.chat.ui.forward.ForwardSelectConversationActivity",
              "forwardType", true, "No desc."))?.let { data ->
              targetTarget.forwardType = data
            }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
      }
      // required fields are read once after injection
      targetTarget.forwardMessageCount
      targetTarget.forwardType
    }
  }
}
