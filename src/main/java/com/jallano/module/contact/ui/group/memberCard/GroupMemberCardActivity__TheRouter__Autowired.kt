/*
 * Fills in the routing parameters of a GroupMemberCardActivity: for each parser in
 * TheRouter.parserList, in list order, it asks for values of from, groupId and userId and assigns
 * each non-null result to the activity's field. Each field is asked for twice per parser, first
 * with an empty key and then with a key equal to the field name, so a later non-null answer
 * overwrites an earlier one. A failing lookup is caught and does not stop the others.
 */
package com.jallano.module.contact.ui.group.memberCard

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import com.therouter.router.interceptor.AutowiredParser

public object GroupMemberCardActivity__TheRouter__Autowired {
  @JvmStatic
  public val TAG: String = "Created by kymjs, and KSP Version is 1.2.4."

  @JvmStatic
  public val THEROUTER_APT_VERSION: String = "1.2.4"

  @JvmStatic
  public fun autowiredInject(obj: Any) {
    if (obj is GroupMemberCardActivity) {
      // Later parsers run after earlier ones, so the last non-null value for a field is the one
      // kept.
      for (parser in TheRouter.parserList) {
        try {
          val fieldVar = parser.parse<Any>("kotlin.Int", obj, AutowiredItem("kotlin.Int", "", 0, "",
              "com.jallano.module.contact.ui.group.memberCard.GroupMemberCardActivity", "from",
              false, ""))
          // A null result leaves the field at whatever value it already held.
          if (fieldVar != null) {
            // A non-Int result makes this cast throw, which the catch below absorbs.
            obj.from = fieldVar as Int
          }
        } catch (e: Exception) {
          // Errors are swallowed; the stack trace is printed only when TheRouter.isDebug is set.
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          // Same field as above, now looked up under the key "from"; the description text "No
          // desc." is passed along.
          val fieldVar = parser.parse<Any>("kotlin.Int", obj, AutowiredItem("kotlin.Int", "from", 0, "",
              "com.jallano.module.contact.ui.group.memberCard.GroupMemberCardActivity", "from",
              false, "No desc."))
          if (fieldVar != null) {
            obj.from = fieldVar as Int
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val fieldVar = parser.parse<Any>("kotlin.String", obj, AutowiredItem("kotlin.String", "", 0, "",
              "com.jallano.module.contact.ui.group.memberCard.GroupMemberCardActivity", "groupId",
              false, ""))
          if (fieldVar != null) {
            obj.groupId = fieldVar as String
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val fieldVar = parser.parse<Any>("kotlin.String", obj, AutowiredItem("kotlin.String", "", 0, "",
              "com.jallano.module.contact.ui.group.memberCard.GroupMemberCardActivity", "userId",
              false, ""))
          if (fieldVar != null) {
            obj.userId = fieldVar as String
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        // The keyed lookups for groupId and userId come after both unkeyed ones.
        try {
          val fieldVar = parser.parse<Any>("kotlin.String", obj, AutowiredItem("kotlin.String", "groupId", 0, "",
              "com.jallano.module.contact.ui.group.memberCard.GroupMemberCardActivity", "groupId",
              false, "No desc."))
          if (fieldVar != null) {
            obj.groupId = fieldVar as String
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val fieldVar = parser.parse<Any>("kotlin.String", obj, AutowiredItem("kotlin.String", "userId", 0, "",
              "com.jallano.module.contact.ui.group.memberCard.GroupMemberCardActivity", "userId",
              false, "No desc."))
          if (fieldVar != null) {
            obj.userId = fieldVar as String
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
