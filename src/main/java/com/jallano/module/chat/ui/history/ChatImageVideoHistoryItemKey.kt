/*
 * Turns a key function of index and item into one of index alone by looking up the message at that
 * index.
 */
package com.jallano.module.chat.ui.history

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean

class ChatImageVideoHistoryItemKey(
    private val key: ((index: Int, item: Any) -> Any),
    private val items: List<TUIMessageBean>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
