/*
 * Maps a list index to an item key by applying key to that element.
 */
package com.jallano.module.chat.ui.forward

class ForwardDialogItemsKey(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
