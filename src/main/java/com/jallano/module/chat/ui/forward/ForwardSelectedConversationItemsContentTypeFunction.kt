/*
 * Maps a list index to the content type of the ForwardTargetInfo at that position by calling
 * contentType on items[index], and the result may be null.
 */
package com.jallano.module.chat.ui.forward

import com.jallano.lib.common.datamodel.ForwardTargetInfo

class ForwardSelectedConversationItemsContentTypeFunction(
    private val contentType: (ForwardTargetInfo) -> Any?,
    private val items: List<ForwardTargetInfo>,
) : (@ParameterName(name = "index") Int) -> Any? {
    public override operator fun invoke(index: Int): Any? =
        contentType((items[index]))
}
