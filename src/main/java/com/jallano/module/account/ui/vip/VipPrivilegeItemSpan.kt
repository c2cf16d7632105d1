/*
 * Adapts a span function that takes a scope, an index and an item into the scope-and-index form
 * used by a lazy grid. It fetches the item from items by that index.
 */
package com.jallano.module.account.ui.vip

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class VipPrivilegeItemSpan(
    private val span: (LazyGridItemSpanScope, Int, Any?) -> GridItemSpan,
    private val items: List<Any?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {

    override fun invoke(scope: LazyGridItemSpanScope, index: Int) = span(scope, index, items[index])

}
