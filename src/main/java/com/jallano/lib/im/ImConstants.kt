/*
 * Holds the string prefix constants for c2c and group conversations.
 */
package com.jallano.lib.im

object ImConstants {

    const val CONVERSATION_C2C_PREFIX = "c2c_"
    const val CONVERSATION_GROUP_PREFIX = "group_"

}
