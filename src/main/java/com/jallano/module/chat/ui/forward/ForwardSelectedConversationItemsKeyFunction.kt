/*
 * Maps a list index to a key by calling key on the ForwardTargetInfo at that position, and an
 * index past the end of items throws.
 */
package com.jallano.module.chat.ui.forward

import com.jallano.lib.common.datamodel.ForwardTargetInfo

class ForwardSelectedConversationItemsKeyFunction(
    private val key: (ForwardTargetInfo) -> Any,
    private val items: List<ForwardTargetInfo>,
) : (@ParameterName(name = "index") Int) -> Any {
    public override operator fun invoke(index: Int): Any =
        key((items[index]))
}
