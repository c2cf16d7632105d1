/*
 * Adapts a key function taking index and item into the index-only key lambda a lazy list expects.
 */
package com.jallano.module.chat.ui.history

fun ChatHistoryCategoryActivity.ChatHistoryItemsKey(items: List<Any>, key: (Int, Any) -> Any): (Int) -> Any = { index ->
    key(index, items[index])
}
