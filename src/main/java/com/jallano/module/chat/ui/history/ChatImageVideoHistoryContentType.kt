/*
 * Gives the history grid a content type for each index; every message gets null, so all cells
 * share one type.
 */
package com.jallano.module.chat.ui.history

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean

class ChatImageVideoHistoryContentType(
    private val items: List<TUIMessageBean>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        // items have no content type
        return null
    }
}
