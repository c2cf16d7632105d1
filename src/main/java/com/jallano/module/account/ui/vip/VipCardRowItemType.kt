package com.jallano.module.account.ui.vip

/**
 * Content-type provider for the VIP card row; throws on an out-of-range index.
 */
class VipCardRowItemType(
    private val items: List<Any?>
) : (Int) -> Any? {

    // Every item shares the same (null) content type
    override fun invoke(index: Int): Any? = items[index]?.let { null }

}
