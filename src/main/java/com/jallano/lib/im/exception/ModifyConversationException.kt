/*
 * Exception storing an integer error code along with its message text.
 */
package com.jallano.lib.im.exception

class ModifyConversationException(val errorCode: Int, errorMessage: String) : Exception(errorMessage)
