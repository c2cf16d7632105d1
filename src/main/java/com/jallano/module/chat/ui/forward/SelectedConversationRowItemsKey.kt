/*
 * Maps a row index to an item key by passing the element at that index to key.
 */
package com.jallano.module.chat.ui.forward

class SelectedConversationRowItemsKey(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
