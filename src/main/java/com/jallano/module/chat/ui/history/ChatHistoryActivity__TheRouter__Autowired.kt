/*
 * Copies values into a ChatHistoryActivity's chatType, chatFaceUrl, chatId and chatName properties
 * by asking each parser in TheRouter.parserList to resolve an AutowiredItem that describes the
 * target field. autowiredInject is the only entry point, and it does nothing for objects of any
 * other type. Every field is attempted twice per parser: first with one item, then with a second
 * item carrying "type", "avatar", "id" or "name", so the second item's non-null result replaces
 * the first. Results from later parsers in the list likewise replace those of earlier parsers.
 */
package com.jallano.module.chat.ui.history

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

object ChatHistoryActivity__TheRouter__Autowired {
    /**
     * Descriptive label only; nothing in this object reads it.
     */
    @JvmStatic
    val TAG: String = "Created by routerdev, and KSP Version is 1.2.4."

    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.2.4"

    /**
     * Takes Any so callers can pass an object without casting first. The smart cast after the
     * is-check is what grants access to the activity's settable properties.
     */
    @JvmStatic
    fun autowiredInject(obj: Any) {
        // An object of any other type falls through silently and is left untouched.
        if (obj is ChatHistoryActivity) {
            // Parsers run in list order, and each parser tries all eight items. For a given field
            // the last non-null value wins, which is the value from the last parser and, within
            // that parser, from the second item for that field. With an empty parserList no
            // property is written, and the activity keeps its own defaults.
            for (parser in TheRouter.parserList) {
                try {
                    // The result is cast to Int?. A parser returning some other non-null type
                    // throws ClassCastException, which the catch below absorbs like any parse
                    // failure.
                    val value1 = parser.parse(
                        "kotlin.Int",
                        obj,
                        AutowiredItem(
                            "kotlin.Int",
                            "",
                            0,
                            "",
                            "com.jallano.module.chat.ui.history.ChatHistoryActivity",
                            "chatType",
                            false,
                            "",
                        )
                    ) as Int?
                    if (value1 != null) {
                        // A null result means this parser resolved nothing, so the current value
                        // stays, including one set by an earlier parser.
                        obj.chatType = value1
                    }
                } catch (e: Exception) {
                    // Each item has its own try block, so a failure on one field skips only that
                    // field for this parser. The trace is printed only when TheRouter.isDebug is
                    // set; otherwise the error is dropped.
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // This item has the same target field as the one above but carries "type".
                    // Because it runs second, its non-null result overwrites whatever the first
                    // item wrote. For example, if the first gives 1 and this gives 2, chatType
                    // ends as 2.
                    val value1 = parser.parse(
                        "kotlin.Int",
                        obj,
                        AutowiredItem(
                            "kotlin.Int",
                            "type",
                            0,
                            "",
                            "com.jallano.module.chat.ui.history.ChatHistoryActivity",
                            "chatType",
                            false,
                            "No desc.",
                        )
                    ) as Int?
                    if (value1 != null) {
                        obj.chatType = value1
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // chatFaceUrl is written again by the "avatar" item further down, which takes
                    // precedence when both resolve.
                    val value1 = parser.parse(
                        "kotlin.String",
                        obj,
                        AutowiredItem(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.jallano.module.chat.ui.history.ChatHistoryActivity",
                            "chatFaceUrl",
                            false,
                            "",
                        )
                    ) as String?
                    if (value1 != null) {
                        obj.chatFaceUrl = value1
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // chatId likewise has a second item, keyed "id", later in the loop body.
                    val value1 = parser.parse(
                        "kotlin.String",
                        obj,
                        AutowiredItem(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.jallano.module.chat.ui.history.ChatHistoryActivity",
                            "chatId",
                            false,
                            "",
                        )
                    ) as String?
                    if (value1 != null) {
                        obj.chatId = value1
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // chatName's second item carries "name" and runs last in the loop body.
                    val value1 = parser.parse(
                        "kotlin.String",
                        obj,
                        AutowiredItem(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.jallano.module.chat.ui.history.ChatHistoryActivity",
                            "chatName",
                            false,
                            "",
                        )
                    ) as String?
                    if (value1 != null) {
                        obj.chatName = value1
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // Overrides the chatFaceUrl value from the earlier item whenever this one
                    // parses to a non-null string.
                    val value1 = parser.parse(
                        "kotlin.String",
                        obj,
                        AutowiredItem(
                            "kotlin.String",
                            "avatar",
                            0,
                            "",
                            "com.jallano.module.chat.ui.history.ChatHistoryActivity",
                            "chatFaceUrl",
                            false,
                            "No desc.",
                        )
                    ) as String?
                    if (value1 != null) {
                        obj.chatFaceUrl = value1
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // Runs after the first chatId item, so its non-null result is the one kept.
                    val value1 = parser.parse(
                        "kotlin.String",
                        obj,
                        AutowiredItem(
                            "kotlin.String",
                            "id",
                            0,
                            "",
                            "com.jallano.module.chat.ui.history.ChatHistoryActivity",
                            "chatId",
                            false,
                            "No desc.",
                        )
                    ) as String?
                    if (value1 != null) {
                        obj.chatId = value1
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // This is the final item in the loop body, so a non-null value here is what
                    // chatName holds once this parser finishes. A later parser in the list can
                    // still replace it.
                    val value1 = parser.parse(
                        "kotlin.String",
                        obj,
                        AutowiredItem(
                            "kotlin.String",
                            "name",
                            0,
                            "",
                            "com.jallano.module.chat.ui.history.ChatHistoryActivity",
                            "chatName",
                            false,
                            "No desc.",
                        )
                    ) as String?
                    if (value1 != null) {
                        obj.chatName = value1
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
