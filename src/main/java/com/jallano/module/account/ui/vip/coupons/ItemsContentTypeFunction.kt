/*
 * Adapts a per-item content-type function to the index-based form that LazyColumn's items expects
 * by looking up items[index].
 */
package com.jallano.module.account.ui.vip.coupons

import com.jallano.module.account.model.VipCouponInfo

/**
 * 列表项内容类型 Lambda
 */
class ItemsContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<VipCouponInfo>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
