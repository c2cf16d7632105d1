/*
 * Adapts a key function that takes an index and an item into a key lookup that takes only an index
 * and reads the item from items.
 */
package com.jallano.module.account.ui.vip

class VipPrivilegeItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {

    override fun invoke(index: Int) = key(index, items[index])

}
