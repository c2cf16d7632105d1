/*
 * Maps integer source codes to group join sources, and turns a null or unmatched code into SEARCH.
 */
package com.jallano.api.model

enum class GroupAddSource(val source: Int) {
    SEARCH(1),
    SCAN(2);
    companion object{
        fun fromSource(source:Int?): GroupAddSource {
            return entries.firstOrNull { it.source == source }?:GroupAddSource.SEARCH
        }
    }
}
