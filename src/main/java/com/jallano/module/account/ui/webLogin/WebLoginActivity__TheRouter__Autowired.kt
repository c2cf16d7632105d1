/*
 * Copies a router-supplied string into WebLoginActivity.qrCode. For every parser in
 * TheRouter.parserList it makes two lookups, first with an empty key and then with the key
 * "qrCode". A null result keeps the current value, so any later non-null result overwrites an
 * earlier one.
 */
package com.jallano.module.account.ui.webLogin

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import kotlin.jvm.JvmStatic

object WebLoginActivity__TheRouter__Autowired {
    @JvmStatic
    val THEROUTER_APT_VERSION = "1.2.4"
    @JvmStatic
    val TAG: String = "Created by sampleuser, and KSP Version is $THEROUTER_APT_VERSION."
    @JvmStatic
    fun autowiredInject(obj: Any) {
        // Any other object type passed in is ignored without error.
        if (obj is WebLoginActivity) {
            TheRouter.parserList.forEach { p ->
                try{
                    // The nullable cast with ?: keeps the previous value when the parser returns
                    // null. A non-null value that is not a String throws and is caught below.
                    obj.qrCode = p.parse(
                        "kotlin.String",
                        obj,
                        AutowiredItem(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.jallano.module.account.ui.webLogin.WebLoginActivity",
                            "qrCode",
                            false,
                            ""
                        )
                    ) as String? ?: obj.qrCode
                } catch (t: Exception) {
                    // A failing lookup is skipped and the field keeps its value. The stack trace
                    // is printed only in debug builds.
                    if (TheRouter.isDebug) {
                        t.printStackTrace()
                    }
                }
                // This runs even when the first lookup succeeded, so a non-null result here takes
                // precedence over it.
                try{
                    // autowired by annotation name
                    obj.qrCode = p.parse(
                        "kotlin.String",
                        obj,
                        AutowiredItem(
                            "kotlin.String",
                            "qrCode",
                            0,
                            "",
                            "com.jallano.module.account.ui.webLogin.WebLoginActivity",
                            "qrCode",
                            false,
                            "No desc."
                        )
                    ) as String? ?: obj.qrCode
                } catch (t: Exception) {
                    if (TheRouter.isDebug) {
                        t.printStackTrace()
                    }
                }
            }
        }
    }
}
