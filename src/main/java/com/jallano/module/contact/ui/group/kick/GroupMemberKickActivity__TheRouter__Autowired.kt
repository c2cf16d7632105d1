/*
 * Copies a "groupId" string into a GroupMemberKickActivity by asking each parser registered with
 * TheRouter for it. Every parser is tried twice, first with an empty key and then with the key
 * "groupId". Any non-null result is assigned, so a later successful parse overwrites an earlier
 * one.
 */
package com.jallano.module.contact.ui.group.kick

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

object GroupMemberKickActivity__TheRouter__Autowired {

    @JvmStatic
    val TAG = "Created by routerdev, and KSP Version is 1.2.4."

    @JvmStatic
    val THEROUTER_APT_VERSION = "1.2.4"

    @JvmStatic
    fun autowiredInject(obj: Any) {
        // Objects of any other type are left untouched.
        if (obj is GroupMemberKickActivity) {
            val target = obj
            for (value in TheRouter.parserList) {
                try {
                    val byName = value.parse("kotlin.String", target, AutowiredItem( "kotlin.String", "", 0, "", "com.jallano.module.contact.ui.group.kick.GroupMemberKickActivity", "groupId", false, "" )) as kotlin.String?
                    if (byName != null) {
                        target.groupId = byName;
                    }
                } catch (e: Exception) {
                    // A failed parse leaves groupId unchanged; the stack trace is printed only in
                    // debug mode.
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    val byName = value.parse("kotlin.String", target, AutowiredItem( "kotlin.String", "groupId", 0, "", "com.jallano.module.contact.ui.group.kick.GroupMemberKickActivity", "groupId", false, "No desc." )) as kotlin.String?
                    if (byName != null) {
                        target.groupId = byName;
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
