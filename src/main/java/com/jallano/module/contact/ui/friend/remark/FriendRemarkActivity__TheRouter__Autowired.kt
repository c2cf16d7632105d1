/*
 * Copies route parameters into the remark and userId fields of a FriendRemarkActivity. For every
 * registered parser it makes four lookups: first with an empty key for remark and userId, then
 * with the keys "remark" and "userId". Any non-null String result overwrites the field, so the
 * last non-null answer wins. An exception in one lookup is swallowed, and its stack trace is
 * printed only when TheRouter is in debug mode.
 */
package com.jallano.module.contact.ui.friend.remark

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import com.therouter.router.interceptor.AutowiredParser

internal object FriendRemarkActivity__TheRouter__Autowired {

    /**
     * These fixed text constants are not read anywhere in this object.
     */
    @JvmStatic
    val TAG = "Created by kymjs, and KSP Version is 1.2.4."

    @JvmStatic
    val THEROUTER_APT_VERSION = "1.2.4"

    @JvmStatic
    fun autowiredInject(obj: Any) {
        // Objects of any other type return here, and none of their fields change.
        if (obj !is FriendRemarkActivity) return

        val ktTarget = obj

        // Parsers are tried in list order. A null result keeps the earlier value, so if one parser
        // yields "Bob" for userId and a later one yields null, userId stays "Bob".
        TheRouter.parserList.forEach { parser: AutowiredParser ->
        try {
            (parser.parse(
                "kotlin.String",
                ktTarget,
                AutowiredItem(
                    "kotlin.String",
                        "",
                        0,
                        "",
                        "com.jallano.module.contact.ui.friend.remark.FriendRemarkActivity",
                        "remark",
                        false,
                        ""
                )
            ) as String?)
            ?.let { ktTarget.remark = it }
        } catch (e: Exception){
            // A failed parse skips only this field for this parser. The remaining lookups still
            // run.
            if (TheRouter.isDebug) {
        e.printStackTrace()
        }
        }

        try {
        (parser.parse(
                "kotlin.String",
                ktTarget,
                AutowiredItem(
                    "kotlin.String",
                        "",
                        0,
                        "",
                        "com.jallano.module.contact.ui.friend.remark.FriendRemarkActivity",
                        "userId",
                        false,
                        ""
                )
            ) as String?)
            ?.let { ktTarget.userId = it }
            } catch (e: Exception){
            if (TheRouter.isDebug) {
                e.printStackTrace()
            }
        }

        // Unlike the first two lookups, this one passes the key "remark" and the description "No
        // desc.". Its non-null result replaces whatever the empty-key lookup set.
        try {
            (parser.parse(
                "kotlin.String",
                ktTarget,
                AutowiredItem(
                    "kotlin.String",
                    "remark",
                    0,
                    "",
                    "com.jallano.module.contact.ui.friend.remark.FriendRemarkActivity",
                    "remark",
                    false,
                    "No desc."
                )
            ) as String?)
            ?.let { ktTarget.remark = it }
        } catch (e: Exception){
            if (TheRouter.isDebug) {
                e.printStackTrace()
            }
        }

        // This is the last lookup for this parser, so for each parser a non-null keyed userId
        // result overrides that parser's empty-key result.
        try {
        (parser.parse(
                "kotlin.String",
                ktTarget,
                AutowiredItem(
                    "kotlin.String",
                        "userId",
                        0,
                        "",
                        "com.jallano.module.contact.ui.friend.remark.FriendRemarkActivity",
                        "userId",
                        false,
                        "No desc."
                )
            ) as String?)
            ?.let { ktTarget.userId = it }
            } catch (e: Exception){
            if (TheRouter.isDebug) {
                e.printStackTrace()
            }
        }

        }

    }

}
