/*
 * Fills the four String fields of a GroupQrCodeActivity by passing a description of each field to
 * every parser in TheRouter.parserList. autowiredInject is the only entry point. It runs the
 * parsers in list order, and for each parser it tries every field twice: first with an empty
 * second AutowiredItem argument, then with the field name in that slot. A later non-null result
 * overwrites an earlier one, and a null result leaves the field holding whatever it already had.
 */
package com.jallano.module.contact.ui.group.qrcode

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

object GroupQrCodeActivity__TheRouter__Autowired {
    /**
     * This identifying string is exposed as a static field for Java callers; the injection below
     * never reads it.
     */
    @JvmStatic
    val TAG = "Created by jdoe, and KSP Version is 1.2.4."

    /**
     * This is a static label only; nothing in autowiredInject depends on its value.
     */
    @JvmStatic
    val THEROUTER_APT_VERSION = "1.2.4"

    @JvmStatic
    fun autowiredInject(obj: Any) {
        // Any other type returns at once without calling a single parser, so passing the wrong
        // object does nothing and reports nothing.
        if (obj !is GroupQrCodeActivity) return
        // Parsers run in list order. With two parsers and four fields that each take two lookups,
        // one call makes 16 parse attempts, and for each field the last non-null result wins.
        for (p in TheRouter.parserList) {
            try {
                // When the parser returns null, the elvis fallback assigns the field its own
                // current value. For example, a groupAvatar already set by an earlier parser stays
                // unchanged when this parser finds nothing.
                obj.groupAvatar = p.parse<String?>(
                    "kotlin.String"/* dataType */,
                    obj/* autowiredObj */,
                    AutowiredItem(
                        "kotlin.String",
                        "",
                        0,
                        "",
                        "com.jallano.module.contact.ui.group.qrcode.GroupQrCodeActivity",
                        "groupAvatar",
                        false,
                        ""
                    )
                ) ?: obj.groupAvatar
            } catch (e: Exception) {
                // Each field has its own try, so a parser that throws on groupAvatar still lets
                // groupId and the other fields be tried. Outside debug mode the exception is
                // dropped without any output.
                if (TheRouter.isDebug) e.printStackTrace()
            }
            try {
                obj.groupId = p.parse<String?>(
                    "kotlin.String"/* dataType */,
                    obj/* autowiredObj */,
                    AutowiredItem(
                        "kotlin.String",
                        "",
                        0,
                        "",
                        "com.jallano.module.contact.ui.group.qrcode.GroupQrCodeActivity",
                        "groupId",
                        false,
                        ""
                    )
                ) ?: obj.groupId
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            try {
                obj.groupName = p.parse<String?>(
                    "kotlin.String"/* dataType */,
                    obj/* autowiredObj */,
                    AutowiredItem(
                        "kotlin.String",
                        "",
                        0,
                        "",
                        "com.jallano.module.contact.ui.group.qrcode.GroupQrCodeActivity",
                        "groupName",
                        false,
                        ""
                    )
                ) ?: obj.groupName
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            try {
                obj.groupQrcode = p.parse<String?>(
                    "kotlin.String"/* dataType */,
                    obj/* autowiredObj */,
                    AutowiredItem(
                        "kotlin.String",
                        "",
                        0,
                        "",
                        "com.jallano.module.contact.ui.group.qrcode.GroupQrCodeActivity",
                        "groupQrcode",
                        false,
                        ""
                    )
                ) ?: obj.groupQrcode
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            try {
                // In this second pass the AutowiredItem carries the field name as its second
                // argument, along with a description, so a parser that looks values up by that
                // name can supply one. Because this runs after the first pass, any non-null result
                // here replaces the value set above.
                obj.groupAvatar = p.parse<String?>(
                    "kotlin.String"/* dataType */,
                    obj/* autowiredObj */,
                    AutowiredItem(
                        "kotlin.String",
                        "groupAvatar",
                        0,
                        "",
                        "com.jallano.module.contact.ui.group.qrcode.GroupQrCodeActivity",
                        "groupAvatar",
                        false,
                        "No desc."
                    )
                ) ?: obj.groupAvatar
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            try {
                obj.groupId = p.parse<String?>(
                    "kotlin.String"/* dataType */,
                    obj/* autowiredObj */,
                    AutowiredItem(
                        "kotlin.String",
                        "groupId",
                        0,
                        "",
                        "com.jallano.module.contact.ui.group.qrcode.GroupQrCodeActivity",
                        "groupId",
                        false,
                        "No desc."
                    )
                ) ?: obj.groupId
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            try {
                obj.groupName = p.parse<String?>(
                    "kotlin.String"/* dataType */,
                    obj/* autowiredObj */,
                    AutowiredItem(
                        "kotlin.String",
                        "groupName",
                        0,
                        "",
                        "com.jallano.module.contact.ui.group.qrcode.GroupQrCodeActivity",
                        "groupName",
                        false,
                        "No desc."
                    )
                ) ?: obj.groupName
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            try {
                obj.groupQrcode = p.parse<String?>(
                    "kotlin.String"/* dataType */,
                    obj/* autowiredObj */,
                    AutowiredItem(
                        "kotlin.String",
                        "groupQrcode",
                        0,
                        "",
                        "com.jallano.module.contact.ui.group.qrcode.GroupQrCodeActivity",
                        "groupQrcode",
                        false,
                        "No desc."
                    )
                ) ?: obj.groupQrcode
            } catch (e: Exception) {
                // Once this catch finishes, the current parser is done. The loop then moves to the
                // next parser, which may still set groupQrcode or any other field.
                if (TheRouter.isDebug) e.printStackTrace()
            }
        }
    }
}
