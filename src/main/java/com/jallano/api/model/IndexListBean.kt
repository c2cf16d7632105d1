/*
 * Holds items sharing one index character, defaulting to '#' with no title.
 */
package com.jallano.api.model

data class IndexListBean<T : IndexBean>(
    val char: Char = '#',
    val groupTitle: String = "",
    val list: List<T> = emptyList()
)
