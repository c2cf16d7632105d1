/*
 * Exception that exposes an integer error code and passes the message up.
 */
package com.jallano.lib.im.exception

class IMException(val errorCode: Int, errorMessage: String) : Exception(errorMessage)
