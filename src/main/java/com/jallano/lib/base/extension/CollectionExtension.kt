package com.jallano.lib.base.extension

/**
 * ["a","b","c"] ","=>"a,b,c"
 */
fun Collection<String>.toStringAndAppendChatByEach(c:String): String {
    // Empty input returns "" before deleteCharAt, which would otherwise fail on an empty buffer.
    if (this.isEmpty())return ""
    val stringBuffer = StringBuffer()
    this.forEach {
        stringBuffer.append(it)
        stringBuffer.append(c)
    }
    // Removes only one char, so a separator longer than one character leaves its remainder at the
    // end.
    return stringBuffer.deleteCharAt(stringBuffer.length-1).toString()
}

/**
 * Returns Unit; the joined string is discarded.
 */
fun Array<String>.toStringAndAppendChatByEach(c:String) {
    this.toList().toStringAndAppendChatByEach(c)
}
