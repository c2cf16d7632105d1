/*
 * Builds an indexed lazy item lambda that fetches items[index] and passes it to uiStrategy.Render.
 */
package com.jallano.lib.common.ui.contact

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.jallano.api.model.IndexBean

/**
 * Each index the lambda receives must be a valid position in items.
 */
fun ItemContent(
    items: List<IndexBean>,
    uiStrategy: UIStrategy<IndexBean>,
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    val item = items[index]
    uiStrategy.Render(item)
}
