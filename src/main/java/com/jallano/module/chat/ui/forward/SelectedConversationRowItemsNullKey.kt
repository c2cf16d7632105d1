/*
 * A function that ignores its argument and always returns null, for any input.
 */
package com.jallano.module.chat.ui.forward

object SelectedConversationRowItemsNullKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
