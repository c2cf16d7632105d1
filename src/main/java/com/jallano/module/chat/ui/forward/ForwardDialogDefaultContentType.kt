/*
 * Content-type function that returns null for every item it receives.
 */
package com.jallano.module.chat.ui.forward

object ForwardDialogDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(
        item: Any?,
    ): Nothing? = null
}
