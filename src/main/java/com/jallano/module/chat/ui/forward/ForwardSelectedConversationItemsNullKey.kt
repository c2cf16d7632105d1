/*
 * A key lambda that ignores its argument and always returns null.
 */
package com.jallano.module.chat.ui.forward

object ForwardSelectedConversationItemsNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
