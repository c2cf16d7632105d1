/*
 * Holds the relative endpoint paths for the two mass-message requests, one for friends and one for
 * groups.
 */
package com.jallano.module.chat.repo

object ChatUrl {

    /**
     * 群发消息给好友
     */
    const val MASS_MESSAGE_TO_FRIEND = "Send/batchsendmsg"

    /**
     * 群发消息给群组
     */
    const val MASS_MESSAGE_TO_GROUP = "Send/sendGroupMessages"
}
