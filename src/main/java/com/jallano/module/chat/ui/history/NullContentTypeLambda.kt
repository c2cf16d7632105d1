package com.jallano.module.chat.ui.history

// Looks up the item at the index but reports no content type.
class NullContentTypeLambda(
    private val items: List<Any>
) : (Int) -> Any? {
    /**
     * The lookup throws on an index outside the items even though nothing is returned.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
