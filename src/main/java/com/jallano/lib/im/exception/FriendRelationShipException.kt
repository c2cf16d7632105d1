/*
 * Exception carrying an integer error code next to its message string.
 */
package com.jallano.lib.im.exception

class FriendRelationShipException(val errorCode: Int, errorMessage: String) : Exception(errorMessage)
