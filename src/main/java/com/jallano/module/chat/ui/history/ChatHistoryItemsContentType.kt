package com.jallano.module.chat.ui.history

// No content type is set for the items
fun ChatHistoryCategoryActivity.ChatHistoryItemsContentType(items: List<Any>): (Int) -> Any? = { index ->
    items[index]
    null
}
