/*
 * Fills the userId and userName fields of a UserDynamicActivity from the parsers registered in
 * TheRouter.parserList. autowiredInject asks each parser in turn for each field. A non-null result
 * replaces the current value, so a later parser or a later attempt wins over an earlier one. Each
 * parse has its own try block, so one failure does not stop the remaining fields or parsers.
 */
package com.jallano.module.dynamic.ui.user

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import kotlin.jvm.JvmStatic

/**
 * 此文件由TheRouter KSP自动生成，不要手动编辑。
 */
object UserDynamicActivity__TheRouter__Autowired {

    @JvmStatic
    val TAG: String = "Created by sample-dev, and KSP Version is 1.2.4."

    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.2.4"

    @JvmStatic
    fun autowiredInject(obj: Any) {
        // Any other object type is ignored, so a call with the wrong object changes nothing.
        if (obj is UserDynamicActivity) {
            for (parser in TheRouter.parserList) {
                try {
                    // A null result keeps the existing value, so the activity's own default
                    // survives. A non-String result throws on the cast and is caught below.
                    obj.userId = (parser.parse("kotlin.String", obj, AutowiredItem("kotlin.String", "", 0, "", "com.jallano.module.dynamic.ui.user.UserDynamicActivity", "userId", false, "")) as String?)
                    ?: obj.userId
                } catch (e: Exception) {
                    // Outside debug mode a failed parse leaves the field unchanged and prints
                    // nothing.
                    if(TheRouter.isDebug) {
                                e.printStackTrace()
                    }
                }
                try {
                    obj.userName = (parser.parse("kotlin.String", obj, AutowiredItem("kotlin.String", "", 0, "", "com.jallano.module.dynamic.ui.user.UserDynamicActivity", "userName", false, "")) as String?)
                    ?: obj.userName
                } catch (e: Exception) {
                    if(TheRouter.isDebug) {
                                e.printStackTrace()
                    }
                }
                try {
                    // Asks again for userId with an item keyed "userId". Because it runs after the
                    // first attempt, a non-null result here overrides that one.
                    obj.userId = (parser.parse("kotlin.String", obj, AutowiredItem("kotlin.String", "userId", 0, "", "com.jallano.module.dynamic.ui.user.UserDynamicActivity", "userId", false, "No desc.")) as String?)
                    ?: obj.userId
                } catch (e: Exception) {
                    if(TheRouter.isDebug) {
                                e.printStackTrace()
                    }
                }
                try {
                    obj.userName = (parser.parse("kotlin.String", obj, AutowiredItem("kotlin.String", "userName", 0, "", "com.jallano.module.dynamic.ui.user.UserDynamicActivity", "userName", false, "No desc.")) as String?)
                    ?: obj.userName
                } catch (e: Exception) {
                    if(TheRouter.isDebug) {
                                e.printStackTrace()
                    }
                }
            }
        }
    }
}
