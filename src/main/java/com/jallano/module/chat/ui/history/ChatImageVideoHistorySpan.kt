/*
 * Turns a span function that takes the span scope, index and item into the two-argument form a
 * lazy grid calls. It looks up the message by index on every call.
 */
package com.jallano.module.chat.ui.history

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean

class ChatImageVideoHistorySpan(
    private val span: ((LazyGridItemSpanScope, Int, Any) -> GridItemSpan),
    private val items: List<TUIMessageBean>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // The lookup throws if the index is outside the list.
        return span(scope, index, items[index])
    }
}
