/*
 * Reads the current selectedLetterIndex value once and passes it, with items and listState, to
 * scrollToTagList.
 */
package com.jallano.lib.common.ui.contact

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.jallano.api.model.IndexBean

internal suspend fun scrollToSelectedTag(
    items: List<IndexBean>,
    listState: LazyListState,
    selectedLetterIndex: MutableState<Int>,
) {
    val index = selectedLetterIndex.value
    scrollToTagList(index, items, listState)
}
