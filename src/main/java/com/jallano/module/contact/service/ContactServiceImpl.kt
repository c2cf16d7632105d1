/*
 * Implements ContactService and registers it through TheRouter's @ServiceProvider. Most calls pass
 * straight to the ContactRepo object and reshape the reply: friend info goes through toFriendInfo,
 * and a missing group notice or VIP level falls back to "" or 0. Only enableShowUserStatus skips
 * the repo and writes a flag on the TUIContactConfig singleton instead.
 */
package com.jallano.module.contact.service

import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.qcloud.tuikit.tuicontact.config.TUIContactConfig
import com.therouter.inject.ServiceProvider
import com.jallano.api.model.FriendInfo
import com.jallano.api.model.GroupInfo
import com.jallano.api.service.ContactService
import com.jallano.module.contact.repo.ContactRepo

@ServiceProvider
class ContactServiceImpl : ContactService {

    override suspend fun getFriendInfo(userId: String): FriendInfo {
        return ContactRepo.getFriendInfo(userId).toFriendInfo()
    }

    override suspend fun getFriendList(): List<FriendInfo> {
        return ContactRepo.getFriendList()
    }

    override suspend fun getGroupLIst(): List<GroupInfo> {
        return ContactRepo.getGroupList()
    }

    override suspend fun getGroupInfo(groupId: String): GroupInfo {
        return ContactRepo.getGroupInfo(groupId)
    }

    override suspend fun getGroupNotice(groupId: String): String {
        val result = ContactRepo.getGroupNotice(groupId).groupNotice
        return result ?: ""
    }

    override fun enableShowUserStatus(enable: Boolean) {
        // This setting lives on a shared singleton, so it is not scoped to this service instance.
        TUIContactConfig.getInstance().isShowUserStatus = enable
    }

    override suspend fun getUserVipLevel(userId: String): Int {
        val info: V2TIMUserFullInfo? = ContactRepo.getUserInfo(userId)
        // A null user info and a null level both yield 0.
        return info?.level ?: 0
    }
}
