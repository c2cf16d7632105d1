/*
 * Fills a GroupNoticeActivity's groupId, canEdit and originGroupNotice from what the router's
 * parsers find under the keys groupId, canManageGroup and groupNotice. Any other object is
 * ignored. Every parser in TheRouter.parserList is asked in turn, so a later parser that yields a
 * value overwrites one set by an earlier parser. Each field is read in its own try block, so a
 * failed parse or cast leaves only that field unchanged while the others are still tried.
 */
package com.jallano.module.contact.ui.group.info

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

/**
 * The notice page's injector, in the router's generated style, with the keys its caller
 * (ChatUtil.setGroupNotice) sends: groupId, canManageGroup (canEdit), groupNotice
 * (originGroupNotice).
 */
object GroupNoticeActivity__TheRouter__Autowired {
  @JvmStatic
  val TAG: String = "Created by devuser, and KSP Version is 1.2.4."

  @JvmStatic
  val THEROUTER_APT_VERSION: String = "1.2.4"

  @JvmStatic
  fun autowiredInject(obj: Any) {
    if (obj !is GroupNoticeActivity) {
      return
    }
    for (autowiredService in TheRouter.parserList) {
      run {
        // A null result keeps the field's current value; a value of another type fails the cast
        // and is caught below.
        try {
          val groupId_raw = autowiredService.parse<Any>("kotlin.String", obj, AutowiredItem("kotlin.String", "groupId", 0, "", "com.jallano.module.contact.ui.group.info.GroupNoticeActivity", "groupId", false, "No desc."))
          (groupId_raw as String?)?.let { obj.groupId = it }
        } catch (e: Exception) {
          // Failures are printed only when TheRouter.isDebug is set; otherwise they pass silently.
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val canEdit_raw = autowiredService.parse<Any>("kotlin.Boolean", obj, AutowiredItem("kotlin.Boolean", "canManageGroup", 0, "", "com.jallano.module.contact.ui.group.info.GroupNoticeActivity", "canEdit", false, "No desc."))
          (canEdit_raw as Boolean?)?.let { obj.canEdit = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val originGroupNotice_raw = autowiredService.parse<Any>("kotlin.String", obj, AutowiredItem("kotlin.String", "groupNotice", 0, "", "com.jallano.module.contact.ui.group.info.GroupNoticeActivity", "originGroupNotice", false, "No desc."))
          (originGroupNotice_raw as String?)?.let { obj.originGroupNotice = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
      }
    }
  }
}
