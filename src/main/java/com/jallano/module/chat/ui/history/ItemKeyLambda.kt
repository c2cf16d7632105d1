/*
 * Maps an index to key(index, items[index]), so an index outside items throws.
 */
package com.jallano.module.chat.ui.history

class ItemKeyLambda(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
