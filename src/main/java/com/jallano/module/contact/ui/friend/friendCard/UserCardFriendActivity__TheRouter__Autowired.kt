/*
 * Copies routing parameters onto a UserCardFriendActivity's showFrom, from and userId fields. For
 * every parser in TheRouter.parserList it asks for each field twice, with two AutowiredItem
 * descriptions that differ in their key and description arguments. Any non-null result overwrites
 * the field, so the last successful parse wins, both within one parser and across parsers. A null
 * result leaves the field's current value.
 */
package com.jallano.module.contact.ui.friend.friendCard

import com.therouter.TheRouter

object UserCardFriendActivity__TheRouter__Autowired {
    @JvmStatic
    val THEROUTER_APT_VERSION = "1.2.4"
    @JvmStatic
    val TAG = "Created by routerdev, and KSP Version is 1.2.4."
    @JvmStatic
    fun autowiredInject(target: Any) {
        // Any other target type is ignored, so the call does nothing for it.
        if (target !is UserCardFriendActivity) return
        for (parser in TheRouter.parserList) {
            // Each lookup has its own try block, so one failing parse does not stop the remaining
            // fields or parsers.
            try {
                parser.parse<Boolean>("kotlin.Boolean", target, com.therouter.router.AutowiredItem("kotlin.Boolean", "", 0, "", "com.jallano.module.contact.ui.friend.friendCard.UserCardFriendActivity", "showFrom", false, ""))?.let {
                    (target).showFrom = it as Boolean
                }
            } catch (e: Exception) {
                // Failures are swallowed, and stack traces print only when TheRouter is in debug
                // mode.
                if (TheRouter.isDebug) {
                    e.printStackTrace()
                }
            }
            try {
                // Runs after the lookup above, so a non-null result here replaces the showFrom
                // value set by that lookup.
                parser.parse<Boolean>("kotlin.Boolean", target, com.therouter.router.AutowiredItem("kotlin.Boolean", "showFrom", 0, "", "com.jallano.module.contact.ui.friend.friendCard.UserCardFriendActivity", "showFrom", false, "No desc."))?.let {
                    (target).showFrom = it as Boolean
                }
            } catch (e: Exception) {
                if (TheRouter.isDebug) {
                    e.printStackTrace()
                }
            }
            try {
                // The result is cast to Int; a value of another type throws ClassCastException,
                // which the catch below absorbs.
                parser.parse<Int>("kotlin.Int", target, com.therouter.router.AutowiredItem("kotlin.Int", "", 0, "", "com.jallano.module.contact.ui.friend.friendCard.UserCardFriendActivity", "from", false, ""))?.let {
                    (target).from = it as Int
                }
            } catch (e: Exception) {
                if (TheRouter.isDebug) {
                    e.printStackTrace()
                }
            }
            try {
                parser.parse<Int>("kotlin.Int", target, com.therouter.router.AutowiredItem("kotlin.Int", "from", 0, "", "com.jallano.module.contact.ui.friend.friendCard.UserCardFriendActivity", "from", false, "No desc."))?.let {
                    (target).from = it as Int
                }
            } catch (e: Exception) {
                if (TheRouter.isDebug) {
                    e.printStackTrace()
                }
            }
            try {
                // userId keeps its prior value if neither lookup yields a non-null string.
                parser.parse<String>("kotlin.String", target, com.therouter.router.AutowiredItem("kotlin.String", "", 0, "", "com.jallano.module.contact.ui.friend.friendCard.UserCardFriendActivity", "userId", false, ""))?.let {
                    (target).userId = it as String
                }
            } catch (e: Exception) {
                if (TheRouter.isDebug) {
                    e.printStackTrace()
                }
            }
            try {
                parser.parse<String>("kotlin.String", target, com.therouter.router.AutowiredItem("kotlin.String", "userId", 0, "", "com.jallano.module.contact.ui.friend.friendCard.UserCardFriendActivity", "userId", false, "No desc."))?.let {
                    (target).userId = it as String
                }
            } catch (e: Exception) {
                if (TheRouter.isDebug) {
                    e.printStackTrace()
                }
            }
        }
    }
}
