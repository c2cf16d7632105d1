/*
 * Adapts a per-item key function to lookup by position; keys are non-null.
 */
package com.jallano.lib.common.ui.contact

import com.jallano.api.model.IndexBean

class ItemKeyLambda(val key: (IndexBean) -> Any, val items: List<IndexBean>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
