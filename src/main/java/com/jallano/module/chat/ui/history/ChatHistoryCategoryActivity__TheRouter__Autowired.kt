/*
 * Fills the fields of a ChatHistoryCategoryActivity from its navigation parameters by passing each
 * field, one by one, to every parser in TheRouter.parserList. For each parser the fields go in a
 * fixed order: the Int fields chatType and initialPage, then the String fields chatFaceUrl, chatId
 * and chatName, then the categories list. Each field is requested twice, first through an item
 * with an empty second argument and then through one naming a string such as "type", "avatar" or
 * "category". A field is only written when a parse returns non-null, so the last non-null result
 * wins, both within one parser and across the parser list. Any exception is caught per field, so
 * one failed field never stops the rest.
 */
package com.jallano.module.chat.ui.history

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import com.therouter.router.interceptor.AutowiredParser
import kotlin.jvm.JvmStatic

object ChatHistoryCategoryActivity__TheRouter__Autowired {

    @JvmStatic
    val TAG: String = "Created by jdoe, and KSP Version is 1.2.4."

    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.2.4"

    @JvmStatic
    fun autowiredInject(obj: Any) {
        // Objects of any other type are ignored without error, so calling this with a different
        // receiver leaves it untouched.
        if (obj !is ChatHistoryCategoryActivity) return
        val activity: ChatHistoryCategoryActivity = obj
        // Every field is attempted for every parser. If two parsers both return values, the later
        // parser in the list overwrites what the earlier one set.
        for (parser: AutowiredParser in TheRouter.parserList) {
            // Shared by both Int fields. Each try reassigns it before use, so a value left from an
            // earlier field is never written into a later one.
            var param: kotlin.Int?
            try {
                // The cast runs inside the try. If a parser returns something other than an Int,
                // the resulting ClassCastException is caught below and chatType keeps its current
                // value.
                param = parser.parse(
                    "kotlin.Int",
                    activity,
                    AutowiredItem(
                        "kotlin.Int",
                        "",
                        0,
                        "",
                        "com.jallano.module.chat.ui.history.ChatHistoryCategoryActivity",
                        "chatType",
                        false,
                        ""
                    )
                ) as kotlin.Int?
                if (param != null) activity.chatType = param
            } catch (e: Exception) {
                // Outside debug builds failures are silent, and the field keeps whatever value it
                // had before.
                if (TheRouter.isDebug) e.printStackTrace()
            }
            try {
                param = parser.parse(
                    "kotlin.Int",
                    activity,
                    AutowiredItem(
                        "kotlin.Int",
                        "",
                        0,
                        "",
                        "com.jallano.module.chat.ui.history.ChatHistoryCategoryActivity",
                        "initialPage",
                        false,
                        ""
                    )
                ) as kotlin.Int?
                if (param != null) activity.initialPage = param
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            // Second request for initialPage through the item naming "initialPage". Because it
            // runs after the empty-named request, a non-null result here replaces the one from
            // above.
            try {
                param = parser.parse(
                    "kotlin.Int",
                    activity,
                    AutowiredItem(
                        "kotlin.Int",
                        "initialPage",
                        0,
                        "",
                        "com.jallano.module.chat.ui.history.ChatHistoryCategoryActivity",
                        "initialPage",
                        false,
                        "No desc."
                    )
                ) as kotlin.Int?
                if (param != null) activity.initialPage = param
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            // Request for chatType through the item naming "type". For example, if the empty-named
            // request gave 1 and this one gives 2, chatType ends as 2.
            try {
                param = parser.parse(
                    "kotlin.Int",
                    activity,
                    AutowiredItem(
                        "kotlin.Int",
                        "type",
                        0,
                        "",
                        "com.jallano.module.chat.ui.history.ChatHistoryCategoryActivity",
                        "chatType",
                        false,
                        "No desc."
                    )
                ) as kotlin.Int?
                if (param != null) activity.chatType = param
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            // Shared by the three String fields and, like the Int variable, reassigned before each
            // use.
            var param1: kotlin.String?
            try {
                param1 = parser.parse(
                    "kotlin.String",
                    activity,
                    AutowiredItem(
                        "kotlin.String",
                        "",
                        0,
                        "",
                        "com.jallano.module.chat.ui.history.ChatHistoryCategoryActivity",
                        "chatFaceUrl",
                        false,
                        ""
                    )
                ) as kotlin.String?
                if (param1 != null) activity.chatFaceUrl = param1
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            try {
                param1 = parser.parse(
                    "kotlin.String",
                    activity,
                    AutowiredItem(
                        "kotlin.String",
                        "",
                        0,
                        "",
                        "com.jallano.module.chat.ui.history.ChatHistoryCategoryActivity",
                        "chatId",
                        false,
                        ""
                    )
                ) as kotlin.String?
                if (param1 != null) activity.chatId = param1
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            try {
                param1 = parser.parse(
                    "kotlin.String",
                    activity,
                    AutowiredItem(
                        "kotlin.String",
                        "",
                        0,
                        "",
                        "com.jallano.module.chat.ui.history.ChatHistoryCategoryActivity",
                        "chatName",
                        false,
                        ""
                    )
                ) as kotlin.String?
                if (param1 != null) activity.chatName = param1
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            // Overrides chatFaceUrl through the item naming "avatar" whenever that parse returns
            // non-null.
            try {
                param1 = parser.parse(
                    "kotlin.String",
                    activity,
                    AutowiredItem(
                        "kotlin.String",
                        "avatar",
                        0,
                        "",
                        "com.jallano.module.chat.ui.history.ChatHistoryCategoryActivity",
                        "chatFaceUrl",
                        false,
                        "No desc."
                    )
                ) as kotlin.String?
                if (param1 != null) activity.chatFaceUrl = param1
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            // Overrides chatId through the item naming "id".
            try {
                param1 = parser.parse(
                    "kotlin.String",
                    activity,
                    AutowiredItem(
                        "kotlin.String",
                        "id",
                        0,
                        "",
                        "com.jallano.module.chat.ui.history.ChatHistoryCategoryActivity",
                        "chatId",
                        false,
                        "No desc."
                    )
                ) as kotlin.String?
                if (param1 != null) activity.chatId = param1
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            // Overrides chatName through the item naming "name".
            try {
                param1 = parser.parse(
                    "kotlin.String",
                    activity,
                    AutowiredItem(
                        "kotlin.String",
                        "name",
                        0,
                        "",
                        "com.jallano.module.chat.ui.history.ChatHistoryCategoryActivity",
                        "chatName",
                        false,
                        "No desc."
                    )
                ) as kotlin.String?
                if (param1 != null) activity.chatName = param1
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            // Generic types are erased at runtime, so the cast below only checks that the result
            // is a List. Its elements are not checked against ChatHistoryCategory here.
            var param2: kotlin.collections.List<com.jallano.module.chat.model.ChatHistoryCategory>?
            try {
                param2 = parser.parse(
                    "kotlin.collections.List<com.jallano.module.chat.model.ChatHistoryCategory>",
                    activity,
                    AutowiredItem(
                        "kotlin.collections.List<com.jallano.module.chat.model.ChatHistoryCategory>",
                        "",
                        0,
                        "",
                        "com.jallano.module.chat.ui.history.ChatHistoryCategoryActivity",
                        "categories",
                        false,
                        ""
                    )
                ) as kotlin.collections.List<com.jallano.module.chat.model.ChatHistoryCategory>?
                if (param2 != null) activity.categories = param2
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            try {
                // Overrides categories through the item naming "category". It is written only when
                // the parse returns non-null, so an empty list still replaces the earlier value.
                param2 = parser.parse(
                    "kotlin.collections.List<com.jallano.module.chat.model.ChatHistoryCategory>",
                    activity,
                    AutowiredItem(
                        "kotlin.collections.List<com.jallano.module.chat.model.ChatHistoryCategory>",
                        "category",
                        0,
                        "",
                        "com.jallano.module.chat.ui.history.ChatHistoryCategoryActivity",
                        "categories",
                        false,
                        "No desc."
                    )
                ) as kotlin.collections.List<com.jallano.module.chat.model.ChatHistoryCategory>?
                if (param2 != null) activity.categories = param2
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
        }
    }
}
