/*
 * Adapts a per-item content-type lambda into an index-based function by looking up the
 * ForwardTargetInfo at that position in items.
 */
package com.jallano.module.chat.ui.forward

import com.jallano.lib.common.datamodel.ForwardTargetInfo

class ForwardDialogItemsContentTypeFunction(
    private val contentType: (ForwardTargetInfo) -> Any?,
    private val items: List<ForwardTargetInfo>,
) : (@ParameterName(name = "index") Int) -> Any? {
    public override operator fun invoke(index: Int): Any? =
        contentType((items[index]))
}
