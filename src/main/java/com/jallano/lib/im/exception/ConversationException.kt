/*
 * Exception type that pairs an integer error code with its message.
 */
package com.jallano.lib.im.exception

class ConversationException(val errorCode: Int, errorMessage: String) : Exception(errorMessage)
