package com.jallano.module.chat.ui.forward

/**
 * Key selector that always yields null, so items carry no explicit key and are tracked by
 * position.
 */
object ForwardDialogItemsNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
