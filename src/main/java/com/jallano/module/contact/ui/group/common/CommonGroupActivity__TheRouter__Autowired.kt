package com.jallano.module.contact.ui.group.common

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

/**
 * 从其他页面跳转该页面，自带了解析参数，withType/getParcelableExtra/getIntExtra等操作
 * Jump from other pages to this page, which comes with interpretation parameters, withType /
 * getParcelableExtra / getIntExtra and other operations
 */
object CommonGroupActivity__TheRouter__Autowired {
    @JvmStatic
    val TAG: String = "Created by devuser, and KSP Version is 1.2.4."

    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.2.4"

    @JvmStatic
    fun autowiredInject(obj: Any) {
        // Any other object type is ignored, so calling this with the wrong activity does nothing.
        if (obj !is CommonGroupActivity) {
            return
        }
        // Every registered parser is tried in turn, and each non-null result overwrites the
        // previous one, so the last parser that yields a value wins.
        for (autowiredService in TheRouter.parserList) {
            run {
                // The first attempt uses an empty key, the second the "userId" key. Both write the
                // same field, so a value found under "userId" replaces one from the empty-key
                // attempt.
                try {
                    val userId_raw_1dd60 =
                        autowiredService.parse<Any>(
                            "kotlin.String", obj, AutowiredItem(
                                "kotlin.String",
                                "",
                                0,
                                "",
                                "com.jallano.module.contact.ui.group.common.CommonGroupActivity",
                                "userId",
                                false,
                                ""
                            )
                        )
                    // A value of another type throws ClassCastException here. The catch below
                    // swallows it, and the field keeps its earlier value.
                    val userId_tmp_1dd60 = userId_raw_1dd60 as String?
                    if (userId_tmp_1dd60 != null) {
                        // 属性不为空的时候才覆盖，避免将默认值覆盖成了空
                        // When the attribute is not empty, it will be overwritten so as to
                        // avoid overwriting the default value to empty
                        obj.userId = userId_tmp_1dd60
                    }
                } catch (e: Exception) {
                    // Parse failures never stop injection. They are printed only in debug builds,
                    // and the next attempt still runs.
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                // This attempt must stay after the empty-key one so that the named "userId" key
                // takes priority.
                try {
                    val userId_raw_9d15c =
                        autowiredService.parse<Any>(
                            "kotlin.String", obj, AutowiredItem(
                                "kotlin.String",
                                "userId",
                                0,
                                "",
                                "com.jallano.module.contact.ui.group.common.CommonGroupActivity",
                                "userId",
                                false,
                                "No desc."
                            )
                        )
                    val userId_tmp_9d15c = userId_raw_9d15c as String?
                    if (userId_tmp_9d15c != null) {
                        // 属性不为空的时候才覆盖，避免将默认值覆盖成了空
                        // When the attribute is not empty, it will be overwritten so as to
                        // avoid overwriting the default value to empty
                        obj.userId = userId_tmp_9d15c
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
