/*
 * Copies the "groupId" route value into a GroupMemberListActivity and does nothing for any other
 * object. Each parser in TheRouter.parserList is tried twice: once with an empty key and once with
 * the key "groupId". A null result keeps the current value. Each exception is caught separately,
 * and its stack trace is printed only when TheRouter.isDebug is set.
 */
package com.jallano.module.contact.ui.group.memberList

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import com.therouter.router.interceptor.AutowiredParser

public object GroupMemberListActivity__TheRouter__Autowired {
    @JvmStatic
    public val TAG: String = "Created by kymjs, and KSP Version is 1.2.4."

    @JvmStatic
    public val THEROUTER_APT_VERSION: String = "1.2.4"

    @JvmStatic
    public fun autowiredInject(obj: Any) {
        if (obj is GroupMemberListActivity) {
            for (p in TheRouter.parserList) {
                try {
                    // Take two parsers where only the second returns "g1": groupId ends as "g1".
                    // If every parser returns null, the field keeps its earlier value.
                    obj.groupId = p.parse("kotlin.String", obj, AutowiredItem("kotlin.String", "", 0, "", "com.jallano.module.contact.ui.group.memberList.GroupMemberListActivity", "groupId", false, "")) as String? ?: obj.groupId
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    obj.groupId = p.parse("kotlin.String", obj, AutowiredItem("kotlin.String", "groupId", 0, "", "com.jallano.module.contact.ui.group.memberList.GroupMemberListActivity", "groupId", false, "No desc.")) as String? ?: obj.groupId
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
