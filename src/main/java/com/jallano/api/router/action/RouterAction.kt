/*
 * Builds router action URIs by joining one shared scheme-and-path prefix with each action name.
 */
package com.jallano.api.router.action

object RouterAction {
    private const val ACTION_PREFIX = "therouter://action/"

    const val ACTION_SEND_NAME_CARD = ACTION_PREFIX + "sendNameCard"
    const val ACTION_RECOMMEND_TO_FRIEND = ACTION_PREFIX + "recommendToFriend"
    const val ACTION_GROUP_INVITE_FRIEND = ACTION_PREFIX + "groupInviteFriend"
}
