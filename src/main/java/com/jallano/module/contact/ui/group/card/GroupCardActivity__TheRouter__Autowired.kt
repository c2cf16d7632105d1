/*
 * Copies routing parameters into a GroupCardActivity. For each registered TheRouter parser it
 * tries to read an Int into source and a String into groupId, and sets a field only when the
 * parser returns a non-null value. Each field is tried twice: once with an empty second
 * AutowiredItem argument, then once with "from" for source or "groupId" for groupId. A later
 * non-null result overwrites an earlier one.
 */
package com.jallano.module.contact.ui.group.card

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import kotlin.jvm.JvmStatic

public object GroupCardActivity__TheRouter__Autowired {
    @JvmStatic
    public val TAG: String = "Created by devuser, and KSP Version is 1.2.4."

    @JvmStatic
    public val THEROUTER_APT_VERSION: String = "1.2.4"

    @JvmStatic
    public fun autowiredInject(obj: Any) {
        // Any object that is not a GroupCardActivity is ignored, so a call with the wrong type
        // does nothing.
        val target: GroupCardActivity? = obj as? GroupCardActivity
        if (target == null) return
        // Parsers run in list order, so for each field the last non-null value from the last
        // parser wins.
        for (parser in TheRouter.parserList) {
            // Each parse sits in its own try, so a failure skips only that one attempt. A non-Int
            // result makes the cast throw, and the catch below absorbs it.
            try {
                val source: Int? = parser.parse("kotlin.Int", target, AutowiredItem(
                    "kotlin.Int",
                    "",
                    0,
                    "",
                    "com.jallano.module.contact.ui.group.card.GroupCardActivity",
                    "source",
                    false,
                    ""
                )) as Int?
                if (source != null) {
                    // A null result leaves the activity's current value untouched.
                    target.source = source
                }
            } catch (e: Exception) {
                // Failures are printed only when TheRouter is in debug mode; otherwise they pass
                // silently.
                if (TheRouter.isDebug) {
                    e.printStackTrace()
                }
            }
            try {
                // This is the second attempt for the same field. If it yields a value, it replaces
                // whatever the first attempt set.
                val source: Int? = parser.parse("kotlin.Int", target, AutowiredItem(
                    "kotlin.Int",
                    "from",
                    0,
                    "",
                    "com.jallano.module.contact.ui.group.card.GroupCardActivity",
                    "source",
                    false,
                    "No desc."
                )) as Int?
                if (source != null) {
                    target.source = source
                }
            } catch (e: Exception) {
                if (TheRouter.isDebug) {
                    e.printStackTrace()
                }
            }
            try {
                val groupId: String? = parser.parse("kotlin.String", target, AutowiredItem(
                    "kotlin.String",
                    "",
                    0,
                    "",
                    "com.jallano.module.contact.ui.group.card.GroupCardActivity",
                    "groupId",
                    false,
                    ""
                )) as String?
                if (groupId != null) {
                    target.groupId = groupId
                }
            } catch (e: Exception) {
                if (TheRouter.isDebug) {
                    e.printStackTrace()
                }
            }
            try {
                val groupId: String? = parser.parse("kotlin.String", target, AutowiredItem(
                    "kotlin.String",
                    "groupId",
                    0,
                    "",
                    "com.jallano.module.contact.ui.group.card.GroupCardActivity",
                    "groupId",
                    false,
                    "No desc."
                )) as String?
                if (groupId != null) {
                    target.groupId = groupId
                }
            } catch (e: Exception) {
                if (TheRouter.isDebug) {
                    e.printStackTrace()
                }
            }
        }
    }
}
