/*
 * Base for indexed list entries: subclasses supply an id and a key, which generatePinyinIndex
 * turns into the letter string used to group and sort.
 */
package com.jallano.api.model

import com.github.promeg.pinyinhelper.Pinyin

import java.util.UUID

abstract class IndexBean {
    abstract val idStr: String

    abstract val indexKey: String

    open val renderKey: String get() = ""

    open val isTop: Boolean get() = false

    open val pos: Int get() = 100

    val groupTitle: String get() = ""

    /**
     * Maps each char to one char: Chinese to its pinyin's first letter, other letters uppercased,
     * the rest '#', so "Bob 2" gives "BOB##".
     */
    fun generatePinyinIndex(input: String): String {
        val sb = StringBuilder()
        for (char in input) {
            if (Pinyin.isChinese(char)) {
                sb.append(Pinyin.toPinyin(char)!!.first().uppercaseChar())
            } else if (char.isLetter()) {
                sb.append(char.uppercaseChar())
            } else {
                sb.append("#")
            }
        }
        return sb.toString()
    }

    val notBlankIdStr: String
        get() = idStr.ifBlank { UUID.randomUUID().toString() }
}
