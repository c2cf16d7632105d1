/*
 * Key function that maps every item to null, shared through one instance.
 */
package com.jallano.lib.common.ui.contact

/** 始终返回null */
class DefaultItemKey : (Any?) -> Any? {
    companion object {
        @JvmField
        val INSTANCE = DefaultItemKey()
    }

    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
