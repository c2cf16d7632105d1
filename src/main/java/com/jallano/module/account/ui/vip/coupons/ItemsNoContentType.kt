/*
 * Content-type function that returns null for every item, so all rows share one type.
 */
package com.jallano.module.account.ui.vip.coupons

/**
 * 列表项内容类型
 */
class ItemsNoContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null  // 不使用 contentType
}
