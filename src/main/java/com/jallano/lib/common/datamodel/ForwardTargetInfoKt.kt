/*
 * Turns friend, group and conversation records into ForwardTargetInfo so any of them can be
 * offered as a target. Friends always get false and groups true, while conversations keep their
 * own isGroup.
 */
@file:JvmName("ForwardTargetInfoKt")

package com.jallano.lib.common.datamodel

import com.jallano.api.model.ConversationInfo
import com.jallano.api.model.FriendInfo
import com.jallano.api.model.GroupInfo

fun FriendInfo.toForwardTargetInfo(): ForwardTargetInfo {
    return ForwardTargetInfo(userId, displayName, avatar, false)
}
fun GroupInfo.toForwardTargetInfo(): ForwardTargetInfo {
    return ForwardTargetInfo(id, displayName, avatar, true)
}

fun ConversationInfo.toForwardTargetInfo(): ForwardTargetInfo {
    return ForwardTargetInfo(id, displayName, avatar, isGroup)
}
