/*
 * Copies the groupId launch argument into a GroupMemberInviteActivity by asking each registered
 * router parser for a string value.
 */
package com.jallano.module.contact.ui.group.invite

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

object GroupMemberInviteActivity__TheRouter__Autowired {

    @JvmStatic
    val TAG: String = "Created by example_dev, and KSP Version is 1.2.4."
    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.2.4"
    
    @JvmStatic
    fun autowiredInject(obj: Any) {
        // Any other object is left untouched, so a call with the wrong type does nothing.
        if (obj !is GroupMemberInviteActivity) {
            return
        }
        val activity = obj
        val parsers = TheRouter.parserList
        // Each parser gets two tries, first with an empty key and then with the key groupId, and
        // any later non-null result overwrites an earlier one.
        for (i in parsers) {
            try {
                // A null result keeps the current value through the elvis fallback, so the empty
                // default survives when nothing matches.
                activity.groupId = i.parse(
                    "kotlin.String",
                    activity,
                    AutowiredItem("kotlin.String",
                        "",
                        0,
                        "",
                        "com.jallano.module.contact.ui.group.invite.GroupMemberInviteActivity",
                        "groupId",
                        false,
                        ""),
                ) as kotlin.String? ?: activity.groupId
            } catch (e: Exception) {
                // Errors are swallowed so that one failing parser does not stop the rest, and they
                // are printed only in debug mode.
                if (TheRouter.isDebug) e.printStackTrace()
            }
            try {
                activity.groupId = i.parse(
                    "kotlin.String",
                    activity,
                    AutowiredItem("kotlin.String",
                        "groupId",
                        0,
                        "",
                        "com.jallano.module.contact.ui.group.invite.GroupMemberInviteActivity",
                        "groupId",
                        false,
                        "No desc."),
                ) as kotlin.String? ?: activity.groupId
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
        }
        
    
    }
}
