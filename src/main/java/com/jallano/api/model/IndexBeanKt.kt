/*
 * Splits beans into pinned ones (isTop) and the rest, buckets the rest by the first letter of
 * their pinyin index, sorts each bucket and the buckets, and returns that map plus a display list
 * with the pinned group first.
 */
package com.jallano.api.model

import kotlin.Pair

inline fun <reified T : IndexBean> groupAndSortBeans(beans: Set<T>): Pair<Map<Char, List<IndexBean>>, List<IndexListBean<T>>> {
    val (topBeans, otherBeans) = beans.groupBy { it.isTop }
        .let { (it[true] ?: emptyList<T>()) to (it[false] ?: emptyList()) }

    val grouped = mutableMapOf<Char, MutableList<T>>()
    otherBeans.forEach { item ->
        val firstChar = item.generatePinyinIndex(item.indexKey).firstOrNull()?.takeIf { it.isLetter() }
            ?.uppercaseChar() ?: '#'
        grouped.getOrPut(firstChar) { mutableListOf() }.add(item)
    }

    val sortedMap = grouped.mapValues { entry ->
        entry.value.sortedBy {
            it.generatePinyinIndex(it.indexKey)
        }
    }.toSortedMap()

    val indexListBeans = sortedMap.map { (index, beans) ->
        IndexListBean(index, "", beans)
    }

    val sortedTopBeans = topBeans.sortedBy { it.pos }

    // Pinned beans come first under the '↑' index
    val extendedList = listOf(
        IndexListBean(
            char = '\u2191',
            groupTitle = sortedTopBeans.firstOrNull()?.groupTitle ?: "",
            list = sortedTopBeans
        )
    ) + indexListBeans

    return Pair(sortedMap, extendedList)
}
