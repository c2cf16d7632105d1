/*
 * Turns a span function over index and card into the scope-and-index form, looking up the card by
 * index.
 */
package com.jallano.module.account.compose

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.jallano.module.account.model.VipCenterInfo

class VipCardSpanLambda(
    private val span: LazyGridItemSpanScope.(Int, VipCenterInfo.VipCardInfo) -> GridItemSpan,
    private val items: List<VipCenterInfo.VipCardInfo>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // The scope the grid passes becomes the receiver, so the span function can use members
        // such as maxLineSpan.
        return scope.span(index, items[index])
    }
}
