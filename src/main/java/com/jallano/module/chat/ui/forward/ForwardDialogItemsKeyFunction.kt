/*
 * Turns a per-item key lambda into an index-based key function by reading items at the given
 * index, so an out-of-range index throws.
 */
package com.jallano.module.chat.ui.forward

import com.jallano.lib.common.datamodel.ForwardTargetInfo

class ForwardDialogItemsKeyFunction(
    private val key: (ForwardTargetInfo) -> Any,
    private val items: List<ForwardTargetInfo>,
) : (@ParameterName(name = "index") Int) -> Any {
    public override operator fun invoke(index: Int): Any =
        key((items[index]))
}
