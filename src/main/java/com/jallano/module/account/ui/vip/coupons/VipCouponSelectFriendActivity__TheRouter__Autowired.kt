/*
 * Fills couponId and couponName on a VipCouponSelectFriendActivity from routing parameters.
 * autowiredInject asks each parser in TheRouter.parserList to resolve four items, two for each
 * field. A later non-null result overwrites an earlier one. So within one provider, the items
 * keyed "vipCouponId" and "vipCouponName" take priority over the empty-key items, and later
 * providers take priority over earlier ones.
 */
package com.jallano.module.account.ui.vip.coupons

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

object VipCouponSelectFriendActivity__TheRouter__Autowired {
  @JvmStatic
  val TAG: String = "Created by routerdev, and KSP Version is 1.2.4."

  @JvmStatic
  val THEROUTER_APT_VERSION: String = "1.2.4"

  @JvmStatic
  fun autowiredInject(obj: Any) {
    // Any object of another type is ignored, so calling this with the wrong object does nothing.
    if (obj !is VipCouponSelectFriendActivity) return
    run {
      for (provider in TheRouter.parserList) {
        // Each item is parsed in its own try block, so one failing item or provider does not stop
        // the rest. Errors are printed only in debug mode.
        try {
          val value0 = (provider.parse("kotlin.String", obj, AutowiredItem("kotlin.String", "", 0, "", "com.jallano.module.account.ui.vip.coupons.VipCouponSelectFriendActivity", "couponId", false, ""))) as String?
          if (value0 != null) {
            obj.couponId  = value0
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val value1 = (provider.parse("kotlin.String", obj, AutowiredItem("kotlin.String", "", 0, "", "com.jallano.module.account.ui.vip.coupons.VipCouponSelectFriendActivity", "couponName", false, ""))) as String?
          if (value1 != null) {
            obj.couponName  = value1
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          // This is the second lookup for couponId, keyed "vipCouponId". When it returns a value,
          // that value replaces whatever the empty-key lookup above assigned.
          val value2 = (provider.parse("kotlin.String", obj, AutowiredItem("kotlin.String", "vipCouponId", 0, "", "com.jallano.module.account.ui.vip.coupons.VipCouponSelectFriendActivity", "couponId", false, "No desc."))) as String?
          if (value2 != null) {
            obj.couponId  = value2
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val value3 = (provider.parse("kotlin.String", obj, AutowiredItem("kotlin.String", "vipCouponName", 0, "", "com.jallano.module.account.ui.vip.coupons.VipCouponSelectFriendActivity", "couponName", false, "No desc."))) as String?
          if (value3 != null) {
            obj.couponName  = value3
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
