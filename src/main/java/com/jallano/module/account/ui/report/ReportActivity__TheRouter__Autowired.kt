/*
 * Fills a ReportActivity's type and id fields by asking every parser in TheRouter.parserList for
 * them. For each parser it runs four lookups in a fixed order: type, type again, id, id again. The
 * second lookup of a field differs from the first only in passing the field name instead of an
 * empty string as the second AutowiredItem argument, and "No desc." as the last. Any non-null
 * result overwrites the field, so a later lookup or a later parser wins over an earlier one.
 * Failed lookups are swallowed one by one.
 */
package com.jallano.module.account.ui.report

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

object ReportActivity__TheRouter__Autowired {
  @JvmStatic
  val THEROUTER_APT_VERSION: String = "1.2.4"

  @JvmStatic
  val TAG: String = "Created by routerdev, and KSP Version is $THEROUTER_APT_VERSION."

  @JvmStatic
  public fun autowiredInject(obj: Any) {
    // Any other object is ignored without error, so nothing is injected.
    if (obj is ReportActivity) {
      // Parsers run in list order and each can overwrite what an earlier one set. For example, if
      // the first parser yields 2 for type and the third yields 5, type ends as 5.
      for (parser in TheRouter.parserList) {
        try {
          // If the parser returns a value of another type, the cast throws and the catch below
          // drops that lookup.
          val savedItem =
              parser.parse(
                      "kotlin.Int",
                      obj,
                      AutowiredItem(
                          "kotlin.Int",
                          "",
                          0,
                          "",
                          "com.jallano.module.account.ui.report.ReportActivity",
                          "type",
                          false,
                          "")) as Int?
          if (savedItem != null) {
            // A null result keeps whatever the field held before, including a value set by an
            // earlier parser.
            obj.type = savedItem
          }
        } catch (e: Exception) {
          // Every exception is discarded so the remaining lookups and parsers still run. The stack
          // trace is printed only in debug mode.
          if (TheRouter.isDebug) e.printStackTrace()
        }
        try {
          val savedItem =
              parser.parse(
                      "kotlin.Int",
                      obj,
                      AutowiredItem(
                          "kotlin.Int",
                          "type",
                          0,
                          "",
                          "com.jallano.module.account.ui.report.ReportActivity",
                          "type",
                          false,
                          "No desc.")) as Int?
          if (savedItem != null) {
            obj.type = savedItem
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) e.printStackTrace()
        }
        try {
          val savedItem =
              parser.parse(
                      "kotlin.String",
                      obj,
                      AutowiredItem(
                          "kotlin.String",
                          "",
                          0,
                          "",
                          "com.jallano.module.account.ui.report.ReportActivity",
                          "id",
                          false,
                          "")) as String?
          if (savedItem != null) {
            obj.id = savedItem
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) e.printStackTrace()
        }
        try {
          val savedItem =
              parser.parse(
                      "kotlin.String",
                      obj,
                      AutowiredItem(
                          "kotlin.String",
                          "id",
                          0,
                          "",
                          "com.jallano.module.account.ui.report.ReportActivity",
                          "id",
                          false,
                          "No desc.")) as String?
          if (savedItem != null) {
            obj.id = savedItem
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) e.printStackTrace()
        }
      }
    }
  }
}
