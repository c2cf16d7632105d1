/*
 * Holds a mutable remark string that defaults to empty.
 */
package com.jallano.api.model

data class ConversationCustomInfo(
    var remark: String = ""
)
