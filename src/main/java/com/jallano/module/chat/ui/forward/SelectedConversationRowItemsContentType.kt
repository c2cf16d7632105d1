/*
 * Maps a row index to a content type by applying contentType to the element at that index.
 */
package com.jallano.module.chat.ui.forward

class SelectedConversationRowItemsContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
