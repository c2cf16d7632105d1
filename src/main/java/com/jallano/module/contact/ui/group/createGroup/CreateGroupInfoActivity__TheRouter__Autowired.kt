package com.jallano.module.contact.ui.group.createGroup

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

/**
 * <p>从其他页面跳转该页面，自带了解析参数，withType/getParcelableExtra/getIntExtra等操作
 * <br/>Jump from other pages to this page, which comes with interpretation parameters, withType / getParcelableExtra / getIntExtra and other operations
 */
object CreateGroupInfoActivity__TheRouter__Autowired {
  @JvmStatic
  val TAG: String = "Created by devuser, and KSP Version is 1.2.4."

  @JvmStatic
  val THEROUTER_APT_VERSION: String = "1.2.4"

  @JvmStatic
  fun autowiredInject(obj: Any) {
    if (obj !is CreateGroupInfoActivity) {
      return
    }
    // Each parser runs every attempt below, and later non-null results overwrite earlier ones,
    // both across attempts and across parsers.
    for (autowiredService in TheRouter.parserList) {
      run {
        // The empty-key attempt runs first, so the explicit "groupName" key below overrides it
        // when both are present.
        try {
          val initialGroupName_raw_60ba3 = autowiredService.parse<Any>("kotlin.String", obj, AutowiredItem("kotlin.String", "", 0, "", "com.jallano.module.contact.ui.group.createGroup.CreateGroupInfoActivity", "initialGroupName", false, ""))
          val initialGroupName_tmp_60ba3 = initialGroupName_raw_60ba3 as String?
          if (initialGroupName_tmp_60ba3 != null) {
            // 属性不为空的时候才覆盖，避免将默认值覆盖成了空
            // When the attribute is not empty, it will be overwritten so as to avoid overwriting the default value to empty
            obj.initialGroupName = initialGroupName_tmp_60ba3
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        // The intent key "groupName" fills the field initialGroupName. A caller must use
        // "groupName", not the field name.
        try {
          val initialGroupName_raw_e1d1d = autowiredService.parse<Any>("kotlin.String", obj, AutowiredItem("kotlin.String", "groupName", 0, "", "com.jallano.module.contact.ui.group.createGroup.CreateGroupInfoActivity", "initialGroupName", false, "No desc."))
          val initialGroupName_tmp_e1d1d = initialGroupName_raw_e1d1d as String?
          if (initialGroupName_tmp_e1d1d != null) {
            // 属性不为空的时候才覆盖，避免将默认值覆盖成了空
            // When the attribute is not empty, it will be overwritten so as to avoid overwriting the default value to empty
            obj.initialGroupName = initialGroupName_tmp_e1d1d
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        // The cast checks only that the value is an ArrayList. Its element types are not checked
        // here, so a list holding non-String items can still be assigned.
        try {
          // memberList follows the same pattern: first an empty-key attempt, then the named key,
          // which wins when present.
          val memberList_raw_09af0 = autowiredService.parse<Any>("kotlin.collections.ArrayList<kotlin.String>", obj, AutowiredItem("kotlin.collections.ArrayList<kotlin.String>", "", 0, "", "com.jallano.module.contact.ui.group.createGroup.CreateGroupInfoActivity", "memberList", false, ""))
          val memberList_tmp_09af0 = memberList_raw_09af0 as ArrayList<String>?
          if (memberList_tmp_09af0 != null) {
            // 属性不为空的时候才覆盖，避免将默认值覆盖成了空
            // When the attribute is not empty, it will be overwritten so as to avoid overwriting the default value to empty
            obj.memberList = memberList_tmp_09af0
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          // The intent key "userIdList" fills memberList. A null result leaves the existing
          // default list in place.
          val memberList_raw_c1679 = autowiredService.parse<Any>("kotlin.collections.ArrayList<kotlin.String>", obj, AutowiredItem("kotlin.collections.ArrayList<kotlin.String>", "userIdList", 0, "", "com.jallano.module.contact.ui.group.createGroup.CreateGroupInfoActivity", "memberList", false, "No desc."))
          val memberList_tmp_c1679 = memberList_raw_c1679 as ArrayList<String>?
          if (memberList_tmp_c1679 != null) {
            // 属性不为空的时候才覆盖，避免将默认值覆盖成了空
            // When the attribute is not empty, it will be overwritten so as to avoid overwriting the default value to empty
            obj.memberList = memberList_tmp_c1679
          }
        } catch (e: Exception) {
          // Any failure, including a cast error, is swallowed and printed only in debug builds.
          // The field then keeps its prior value.
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
      }
    }
  }
}
