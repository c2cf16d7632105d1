/*
 * Joins strings by adding the separator after each one, then deleting the final separator.
 */
package com.jallano.lib.base.extension

/**
 * ["a","b","c"] ","=>"a,b,c"
 */
fun Collection<String>.toStringAndAppendChatByEach(c:String): String {
    // This early return is needed because, on an empty buffer, the delete below would get a
    // negative start index.
    if (this.isEmpty())return ""
    val stringBuffer = StringBuffer()
    this.forEach {
        stringBuffer.append(it)
        stringBuffer.append(c)
    }
    // Removes the trailing separator, whatever its length.
    return stringBuffer.delete(stringBuffer.length - c.length, stringBuffer.length).toString()
}

/**
 * ["a","b","c"] ","=>"a,b,c"
 */
fun Array<String>.toStringAndAppendChatByEach(c:String): String {
    return this.toList().toStringAndAppendChatByEach(c)
}
