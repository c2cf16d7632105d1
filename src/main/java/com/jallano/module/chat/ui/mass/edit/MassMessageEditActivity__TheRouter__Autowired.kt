/*
 * Fills the forwardType and forwardTargetList fields of a MassMessageEditActivity from the parsers
 * registered in TheRouter.parserList. For each parser, each field is requested twice: first with
 * an empty key, then with a named key ("massMessageForwardType" or "massMessageTargetList"). Every
 * non-null result is written straight to the activity. Later attempts and later parsers therefore
 * overwrite earlier ones, while a null result leaves the current value unchanged.
 */
package com.jallano.module.chat.ui.mass.edit

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

public object MassMessageEditActivity__TheRouter__Autowired {
    @JvmStatic
    public val TAG: String = "Created by routerdev, and KSP Version is 1.2.4."

    @JvmStatic
    public val THEROUTER_APT_VERSION: String = "1.2.4"

    @JvmStatic
    public fun autowiredInject(obj: Any) {
        // Any object that is not a MassMessageEditActivity falls through, so the call does nothing
        // for other types.
        if (obj is MassMessageEditActivity) {
            for (parser in TheRouter.parserList) {
                // Each attempt has its own try, so one parser throwing for one key does not skip
                // the remaining attempts. Its stack trace is printed only when TheRouter.isDebug
                // is set.
                try {
                    val field = parser.parse("com.jallano.module.chat.model.MassMessageForwardType", obj, AutowiredItem("com.jallano.module.chat.model.MassMessageForwardType", "", 0, "", "com.jallano.module.chat.ui.mass.edit.MassMessageEditActivity", "forwardType", false, "")) as com.jallano.module.chat.model.MassMessageForwardType?
                    if (field != null) {
                        obj.forwardType = field
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // This named-key attempt runs after the empty-key one for the same field. If
                    // both return non-null, the "massMessageForwardType" value is the one kept.
                    val field = parser.parse("com.jallano.module.chat.model.MassMessageForwardType", obj, AutowiredItem("com.jallano.module.chat.model.MassMessageForwardType", "massMessageForwardType", 0, "", "com.jallano.module.chat.ui.mass.edit.MassMessageEditActivity", "forwardType", false, "No desc.")) as com.jallano.module.chat.model.MassMessageForwardType?
                    if (field != null) {
                        obj.forwardType = field
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    val field = parser.parse("kotlin.collections.List<com.jallano.lib.common.datamodel.ForwardTargetInfo>", obj, AutowiredItem("kotlin.collections.List<com.jallano.lib.common.datamodel.ForwardTargetInfo>", "", 0, "", "com.jallano.module.chat.ui.mass.edit.MassMessageEditActivity", "forwardTargetList", false, "")) as kotlin.collections.List<com.jallano.lib.common.datamodel.ForwardTargetInfo>?
                    if (field != null) {
                        obj.forwardTargetList = field
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // As with forwardType, a non-null "massMessageTargetList" result replaces
                    // whatever the empty-key attempt just assigned.
                    val field = parser.parse("kotlin.collections.List<com.jallano.lib.common.datamodel.ForwardTargetInfo>", obj, AutowiredItem("kotlin.collections.List<com.jallano.lib.common.datamodel.ForwardTargetInfo>", "massMessageTargetList", 0, "", "com.jallano.module.chat.ui.mass.edit.MassMessageEditActivity", "forwardTargetList", false, "No desc.")) as kotlin.collections.List<com.jallano.lib.common.datamodel.ForwardTargetInfo>?
                    if (field != null) {
                        obj.forwardTargetList = field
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
