/*
 * Suspending pass-through that forwards index, items and listState unchanged to scrollToTagList.
 */
package com.jallano.lib.common.ui.contact

import androidx.compose.foundation.lazy.LazyListState
import com.jallano.api.model.IndexBean

internal suspend fun scrollToTag(
    index: Int,
    items: List<IndexBean>,
    listState: LazyListState,
) {
    scrollToTagList(index, items, listState)
}
