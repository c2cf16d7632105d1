/*
 * Turns a per-coupon key selector into the index-based key function that LazyColumn needs; index
 * must lie within items.
 */
package com.jallano.module.account.ui.vip.coupons

import com.jallano.module.account.model.VipCouponInfo

/**
 * 列表项 Key 生成 Lambda
 */
class ItemsKeyFunction(
    private val key: (VipCouponInfo) -> Any,
    private val items: List<VipCouponInfo>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
