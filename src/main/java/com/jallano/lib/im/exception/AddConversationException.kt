/*
 * Exception that keeps an integer error code alongside its message.
 */
package com.jallano.lib.im.exception

class AddConversationException(val errorCode: Int, errorMessage: String) : Exception(errorMessage)
