/*
 * Fills the "id" property of a CollectFileDetailActivity by asking each parser in
 * TheRouter.parserList for a String value under the key "id". The parsers are tried in list order,
 * and every non-null result overwrites the property, so the last parser that answers wins. A null
 * result leaves the current value in place.
 */
package com.jallano.module.account.ui.collect.file

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

object CollectFileDetailActivity__TheRouter__Autowired {

    @Suppress("unused", "RedundantSuppression", "DEPRECATION")
    @JvmStatic
    fun autowiredInject(obj: Any) {
        // Any other object is ignored, so calling this with the wrong type does nothing.
        if (obj is CollectFileDetailActivity) {
            for (parser in TheRouter.parserList) {
                try {
                    val value = parser.parse<String>(
                        "kotlin.String",
                        obj,
                        AutowiredItem(
                            "kotlin.String",
                            "id",
                            0,
                            "",
                            "com.jallano.module.account.ui.collect.file.CollectFileDetailActivity",
                            "id",
                            false,
                            "No desc."
                        )
                    )
                    // Only overwrite the id when a parser supplied a value
                    if (value != null) {
                        obj.`id` = value
                    }
                } catch (e: Exception) {
                    // A parser that throws only skips its own turn; the loop goes on, and the
                    // stack trace is printed only in debug mode.
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    @JvmStatic
    val TAG: String = "Created by sample_dev, and KSP Version is 1.2.4."

    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.2.4"
}
