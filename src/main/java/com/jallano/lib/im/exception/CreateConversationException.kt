/*
 * Exception holding a readable integer error code plus the message text.
 */
package com.jallano.lib.im.exception

class CreateConversationException(val errorCode: Int, errorMessage: String) : Exception(errorMessage)
