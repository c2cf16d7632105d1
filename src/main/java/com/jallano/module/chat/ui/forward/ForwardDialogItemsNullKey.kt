/*
 * A function that ignores its argument and always returns null, whatever the input.
 */
package com.jallano.module.chat.ui.forward

object ForwardDialogItemsNullKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
