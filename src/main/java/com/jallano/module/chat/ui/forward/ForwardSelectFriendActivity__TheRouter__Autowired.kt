/*
 * Fills the destination screen's fields from routing data: autowiredInject checks that the target
 * is a ForwardSelectFriendActivity, then asks every parser in TheRouter.parserList for each field
 * in turn and writes back each non-null result. Each field is tried twice per parser, first with
 * an empty key and then with a named key. For any field, the last non-null value across all
 * parsers and both attempts wins, and a field whose lookups all return null keeps the value it
 * already had. Every lookup sits in its own try block, so one failing field or parser never stops
 * the rest.
 */
package com.jallano.module.chat.ui.forward

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import com.therouter.router.interceptor.AutowiredParser

object ForwardSelectFriendActivity__TheRouter__Autowired {
    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.2.4"

    @JvmStatic
    val TAG: String = "Created by devuser, and KSP Version is 1.2.4."

    /**
     * Any object that is not a ForwardSelectFriendActivity passes through unchanged, because the
     * whole body sits behind the type check.
     */
    @JvmStatic
    public fun autowiredInject(obj: Any) {
        if (obj is ForwardSelectFriendActivity) {
            // Parsers form the outer loop and fields the inner one, so a later parser can
            // overwrite a value set by an earlier one. For example, if the first parser yields
            // forwardType 3 and the second yields 5, the field ends at 5; if the second yields
            // null instead, it stays 3.
            for (parser: AutowiredParser in TheRouter.parserList) {
                try {
                    // This first attempt passes an empty key and an empty description along with
                    // the field name nameCardUserInfo, and a null result leaves the field
                    // untouched.
                    val nameCardUserInfoValue: Any? = parser.parse("com.jallano.lib.common.datamodel.ForwardTargetInfo", obj, AutowiredItem("com.jallano.lib.common.datamodel.ForwardTargetInfo", "", 0, "", "com.jallano.module.chat.ui.forward.ForwardSelectFriendActivity", "nameCardUserInfo", false, ""))
                    if (nameCardUserInfoValue != null) {
                        // The cast throws if the parser returned some other type, and the catch
                        // below absorbs that ClassCastException along with any parser error.
                        obj.nameCardUserInfo = nameCardUserInfoValue as com.jallano.lib.common.datamodel.ForwardTargetInfo
                    }
                } catch (e: java.lang.Exception) {
                    // Stack traces are printed only when TheRouter.isDebug is set; otherwise a
                    // failure is silent and the field keeps its previous value.
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // The second attempt uses the key nameCardUserInfo, and because it runs after
                    // the empty-key attempt, its non-null result replaces whatever that attempt
                    // assigned.
                    val nameCardUserInfoValue: Any? = parser.parse("com.jallano.lib.common.datamodel.ForwardTargetInfo", obj, AutowiredItem("com.jallano.lib.common.datamodel.ForwardTargetInfo", "nameCardUserInfo", 0, "", "com.jallano.module.chat.ui.forward.ForwardSelectFriendActivity", "nameCardUserInfo", false, "No desc."))
                    if (nameCardUserInfoValue != null) {
                        obj.nameCardUserInfo = nameCardUserInfoValue as com.jallano.lib.common.datamodel.ForwardTargetInfo
                    }
                } catch (e: java.lang.Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // The Boolean fields use the same two attempts, but both empty-key lookups
                    // (multiSelect, sendAction) run before both keyed lookups, which still leaves
                    // the keyed result last for each field.
                    val multiSelectValue: Any? = parser.parse("kotlin.Boolean", obj, AutowiredItem("kotlin.Boolean", "", 0, "", "com.jallano.module.chat.ui.forward.ForwardSelectFriendActivity", "multiSelect", false, ""))
                    if (multiSelectValue != null) {
                        // The cast to Boolean only succeeds on a Boolean, so a parser that
                        // returned, say, the String "true" ends in the catch and the flag is not
                        // set.
                        obj.multiSelect = multiSelectValue as Boolean
                    }
                } catch (e: java.lang.Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    val sendActionValue: Any? = parser.parse("kotlin.Boolean", obj, AutowiredItem("kotlin.Boolean", "", 0, "", "com.jallano.module.chat.ui.forward.ForwardSelectFriendActivity", "sendAction", false, ""))
                    if (sendActionValue != null) {
                        obj.sendAction = sendActionValue as Boolean
                    }
                } catch (e: java.lang.Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    val multiSelectValue: Any? = parser.parse("kotlin.Boolean", obj, AutowiredItem("kotlin.Boolean", "multiSelect", 0, "", "com.jallano.module.chat.ui.forward.ForwardSelectFriendActivity", "multiSelect", false, "No desc."))
                    if (multiSelectValue != null) {
                        obj.multiSelect = multiSelectValue as Boolean
                    }
                } catch (e: java.lang.Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    val sendActionValue: Any? = parser.parse("kotlin.Boolean", obj, AutowiredItem("kotlin.Boolean", "sendAction", 0, "", "com.jallano.module.chat.ui.forward.ForwardSelectFriendActivity", "sendAction", false, "No desc."))
                    if (sendActionValue != null) {
                        obj.sendAction = sendActionValue as Boolean
                    }
                } catch (e: java.lang.Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // As with the Booleans, both empty-key Int lookups run before both keyed ones.
                    val forwardMessageCountValue: Any? = parser.parse("kotlin.Int", obj, AutowiredItem("kotlin.Int", "", 0, "", "com.jallano.module.chat.ui.forward.ForwardSelectFriendActivity", "forwardMessageCount", false, ""))
                    if (forwardMessageCountValue != null) {
                        obj.forwardMessageCount = forwardMessageCountValue as Int
                    }
                } catch (e: java.lang.Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    val forwardTypeValue: Any? = parser.parse("kotlin.Int", obj, AutowiredItem("kotlin.Int", "", 0, "", "com.jallano.module.chat.ui.forward.ForwardSelectFriendActivity", "forwardType", false, ""))
                    if (forwardTypeValue != null) {
                        obj.forwardType = forwardTypeValue as Int
                    }
                } catch (e: java.lang.Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // The keyed lookups for forwardMessageCount and forwardType are the only calls
                    // in this method whose seventh AutowiredItem argument is true; every other
                    // attempt passes false.
                    val forwardMessageCountValue: Any? = parser.parse("kotlin.Int", obj, AutowiredItem("kotlin.Int", "forwardMessageCount", 0, "", "com.jallano.module.chat.ui.forward.ForwardSelectFriendActivity", "forwardMessageCount", true, "No desc."))
                    if (forwardMessageCountValue != null) {
                        obj.forwardMessageCount = forwardMessageCountValue as Int
                    }
                } catch (e: java.lang.Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    val forwardTypeValue: Any? = parser.parse("kotlin.Int", obj, AutowiredItem("kotlin.Int", "forwardType", 0, "", "com.jallano.module.chat.ui.forward.ForwardSelectFriendActivity", "forwardType", true, "No desc."))
                    if (forwardTypeValue != null) {
                        obj.forwardType = forwardTypeValue as Int
                    }
                } catch (e: java.lang.Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // title gets the same pair of attempts, first with an empty key and then with
                    // the key title.
                    val titleValue: Any? = parser.parse("kotlin.String", obj, AutowiredItem("kotlin.String", "", 0, "", "com.jallano.module.chat.ui.forward.ForwardSelectFriendActivity", "title", false, ""))
                    if (titleValue != null) {
                        obj.title = titleValue as String
                    }
                } catch (e: java.lang.Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    val titleValue: Any? = parser.parse("kotlin.String", obj, AutowiredItem("kotlin.String", "title", 0, "", "com.jallano.module.chat.ui.forward.ForwardSelectFriendActivity", "title", false, "No desc."))
                    if (titleValue != null) {
                        obj.title = titleValue as String
                    }
                } catch (e: java.lang.Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // originalSelectedList passes the full generic type text as its type name,
                    // both to parse and to the AutowiredItem.
                    val originalSelectedListValue: Any? = parser.parse("kotlin.collections.List<com.jallano.lib.common.datamodel.ForwardTargetInfo>", obj, AutowiredItem("kotlin.collections.List<com.jallano.lib.common.datamodel.ForwardTargetInfo>", "", 0, "", "com.jallano.module.chat.ui.forward.ForwardSelectFriendActivity", "originalSelectedList", false, ""))
                    if (originalSelectedListValue != null) {
                        // Because of type erasure, this cast checks only that the value is a List,
                        // not that its elements are ForwardTargetInfo.
                        obj.originalSelectedList = originalSelectedListValue as List<com.jallano.lib.common.datamodel.ForwardTargetInfo>
                    }
                } catch (e: java.lang.Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // This is the only field whose keyed attempt uses a key different from the
                    // field name: the key is selectedList, while the field written is
                    // originalSelectedList.
                    val originalSelectedListValue: Any? = parser.parse("kotlin.collections.List<com.jallano.lib.common.datamodel.ForwardTargetInfo>", obj, AutowiredItem("kotlin.collections.List<com.jallano.lib.common.datamodel.ForwardTargetInfo>", "selectedList", 0, "", "com.jallano.module.chat.ui.forward.ForwardSelectFriendActivity", "originalSelectedList", false, "No desc."))
                    if (originalSelectedListValue != null) {
                        obj.originalSelectedList = originalSelectedListValue as List<com.jallano.lib.common.datamodel.ForwardTargetInfo>
                    }
                } catch (e: java.lang.Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
            }
            val forwardMessageCountValue: Int = obj.forwardMessageCount
            val forwardTypeValue: Int = obj.forwardType
        }
    }
}
