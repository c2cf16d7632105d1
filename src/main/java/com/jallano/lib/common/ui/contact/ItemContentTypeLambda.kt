/*
 * Adapts a per-item contentType function to lookup by position in items.
 */
package com.jallano.lib.common.ui.contact

import com.jallano.api.model.IndexBean

class ItemContentTypeLambda(val contentType: (IndexBean) -> Any?, val items: List<IndexBean>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
