/*
 * Injects the "password" value into TwoStepCheckPwdConfirmActivity.password by asking every parser
 * in TheRouter.parserList. autowiredInject does nothing for objects that are not that activity.
 * For each parser it makes two attempts: one describes the field with an empty key, the other with
 * the key "password". Any non-null result overwrites the field, so the last successful attempt
 * across all parsers wins. Each attempt catches its own exception, so one failure skips only that
 * attempt.
 */
package com.jallano.module.account.ui.setting.twoStepCheck

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import com.therouter.router.interceptor.AutowiredParser

object TwoStepCheckPwdConfirmActivity__TheRouter__Autowired {
    @JvmStatic
    val TAG: String = "Created by jdoe, and KSP Version is 1.2.4."

    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.2.4"

    @JvmStatic
    fun autowiredInject(obj: Any) {
        if (obj is TwoStepCheckPwdConfirmActivity) {
            val activity: TwoStepCheckPwdConfirmActivity = obj
            var parser: AutowiredParser
            for (item in TheRouter.parserList) {
                parser = item as AutowiredParser
                try {
                    // First attempt: the AutowiredItem key is empty, and the field name "password"
                    // is still given.
                    val password = parser.parse(
                        "kotlin.String",
                        activity,
                        AutowiredItem(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckPwdConfirmActivity",
                            "password",
                            false,
                            ""
                        )
                    ) as String?
                    if (password != null) activity.password = password
                } catch (e: Exception) {
                    // Failures are printed only in debug mode; otherwise they are silently ignored
                    // and the field keeps its previous value.
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                try {
                    // Second attempt, keyed "password". Because it runs after the first, its
                    // non-null result replaces whatever the first attempt set for this parser.
                    val password = parser.parse(
                        "kotlin.String",
                        activity,
                        AutowiredItem(
                            "kotlin.String",
                            "password",
                            0,
                            "",
                            "com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckPwdConfirmActivity",
                            "password",
                            false,
                            "No desc."
                        )
                    ) as String?
                    if (password != null) activity.password = password
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
