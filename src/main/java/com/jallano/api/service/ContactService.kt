/*
 * Defines suspending lookups of friends, groups, group notices and VIP levels, plus a toggle for
 * showing user status; the companion holds string keys for an extension and an event.
 */
package com.jallano.api.service

import com.jallano.api.model.FriendInfo
import com.jallano.api.model.GroupInfo

interface ContactService {
    companion object {
        const val EXTENSION_GET_GROUP_NOTICE = "getGroupNotice"

        const val EVENT_SUB_KEY_USER_VIP_LEVEL_CHANGED = "userVipLevelChanged"
    }

    suspend fun getFriendList(): List<FriendInfo>?

    suspend fun getGroupLIst(): List<GroupInfo>?

    suspend fun getGroupInfo(groupId: String): GroupInfo?

    suspend fun getFriendInfo(userId: String): FriendInfo?

    suspend fun getGroupNotice(groupId: String): String

    fun enableShowUserStatus(enable: Boolean)

    suspend fun getUserVipLevel(userId: String): Int
}
