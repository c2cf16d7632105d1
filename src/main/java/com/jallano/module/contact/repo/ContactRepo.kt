/*
 * Turns each contact endpoint into one suspending call. Each call builds a request with a path
 * from ContactUrl and a request object, then lets suspendT parse the body into the type the caller
 * expects. Calls whose result is ignored parse into Any and return nothing, so only a thrown error
 * tells the caller something went wrong. List endpoints go through friendList or groupList, which
 * hand the parser a TypeToken for the element type. The IM profile is the one call that skips
 * HTTP: it bridges the IM SDK's callback into a coroutine.
 */
package com.jallano.module.contact.repo

import com.google.gson.reflect.TypeToken
import com.jallano.api.model.FriendInfo
import com.jallano.api.model.GroupInfo
import com.jallano.api.model.GroupMemberInfo
import com.jallano.lib.http.kt.KtHttpClient
import com.jallano.lib.http.kt.lib.request.NetReq
import com.jallano.lib.http.kt.lib.request.PageReq
import com.jallano.module.contact.repo.req.AddFriendReq
import com.jallano.module.contact.repo.req.CreateGroupReq
import com.jallano.module.contact.repo.req.FriendRemarkReq
import com.jallano.module.contact.repo.req.GroupIdReq
import com.jallano.module.contact.repo.req.GroupMemberReq
import com.jallano.module.contact.repo.req.GroupMembersReq
import com.jallano.module.contact.repo.req.GroupNoticeReq
import com.jallano.module.contact.repo.req.JoinGroupReq
import com.jallano.module.contact.repo.req.ReviewNotificationReq
import com.jallano.module.contact.repo.req.SearchByIDReq
import com.jallano.module.contact.repo.req.UserIdReq
import com.jallano.module.contact.repo.resp.FriendInfoResp
import com.jallano.module.contact.repo.resp.FriendNotificationResp
import com.jallano.module.contact.repo.resp.GroupInfoResp
import com.jallano.module.contact.repo.resp.GroupNoticeResp
import com.jallano.module.contact.repo.resp.GroupNotificationCountResp
import com.jallano.module.contact.repo.resp.GroupNotificationResp
import com.jallano.module.contact.repo.resp.SearchResultResp
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspending wrappers over the contact endpoints in ContactUrl (every call a POST), and the IM
 * profile of a user. Server errors come out of suspendT as KtException.
 */
object ContactRepo {

    // region Friend
    /**
     * 按 ID 搜索用户或群
     */
    suspend fun searchById(req: SearchByIDReq): SearchResultResp {
        // The response type is taken from the return type, SearchResultResp.
        return KtHttpClient.post()
            .url(ContactUrl.SEARCH_BY_ID)
            .params(req)
            .suspendT()
    }

    /**
     * 添加好友
     */
    suspend fun addFriend(userId: String, addWording: String, remark: String, from: Int) {
        // The body is parsed as Any and dropped; the call returns normally on success and throws
        // on a server error.
        KtHttpClient.post()
            .url(ContactUrl.ADD_FRIEND)
            .params(AddFriendReq(userId = userId, addWording = addWording, remark = remark, source = from))
            .suspendT<Any>()
    }

    /**
     * 删除好友
     */
    suspend fun deleteFriend(userId: String) {
        KtHttpClient.post()
            .url(ContactUrl.DELETE_FRIEND)
            .params(UserIdReq(userId = userId))
            .suspendT<Any>()
    }

    /**
     * 获取用户资料 (friend or not)
     */
    suspend fun getFriendInfo(userId: String): FriendInfoResp {
        // Parsed as FriendInfoResp and returned unconverted, unlike the lists, which map to
        // FriendInfo.
        return KtHttpClient.post()
            .url(ContactUrl.FRIEND_INFO)
            .params(UserIdReq(userId = userId))
            .suspendT()
    }

    /**
     * 好友列表
     */
    suspend fun getFriendList(): List<FriendInfo> {
        // A null request sends no parameters.
        return friendList(ContactUrl.FRIEND_LIST, null)
    }

    /**
     * 修改好友备注
     */
    suspend fun modifyFriendRemark(userId: String, remark: String) {
        // The new remark goes in FriendRemarkReq next to the user id.
        KtHttpClient.post()
            .url(ContactUrl.MODIFY_FRIEND_REMARK)
            .params(FriendRemarkReq(userId = userId, remark = remark))
            .suspendT<Any>()
    }

    /**
     * 拉黑
     */
    suspend fun blockFriend(userId: String) {
        // The body is discarded; success is signalled only by not throwing.
        KtHttpClient.post()
            .url(ContactUrl.BLOCK_FRIEND)
            .params(UserIdReq(userId = userId))
            .suspendT<Any>()
    }

    /**
     * 取消拉黑
     */
    suspend fun unblockFriend(userId: String) {
        // Same request shape as blockFriend, with a different path.
        KtHttpClient.post()
            .url(ContactUrl.UNBLOCK_FRIEND)
            .params(UserIdReq(userId = userId))
            .suspendT<Any>()
    }

    /**
     * 黑名单
     */
    suspend fun getBlackList(): List<FriendInfo> {
        // Reuses the friend list parser, so blocked users come back as FriendInfo.
        return friendList(ContactUrl.BLACK_LIST, null)
    }

    /**
     * 好友申请列表
     */
    suspend fun getFriendNotificationList(page: Int): FriendNotificationResp {
        // Only the page number is sent; the response object carries the page's items.
        return KtHttpClient.post()
            .url(ContactUrl.FRIEND_NOTIFICATION_LIST)
            .params(PageReq(page = page))
            .suspendT()
    }

    /**
     * 处理好友申请 (status 1 accept, 2 refuse)
     */
    suspend fun reviewFriendNotification(id: String, status: Int) {
        // The request sends the id as noticeId and the status as state.
        KtHttpClient.post()
            .url(ContactUrl.REVIEW_FRIEND_NOTIFICATION)
            .params(ReviewNotificationReq(noticeId = id, state = status))
            .suspendT<Any>()
    }

    /**
     * 待处理的申请数
     */
    suspend fun getContactNotificationCount(): GroupNotificationCountResp {
        // Sends no parameters at all.
        return KtHttpClient.post()
            .url(ContactUrl.CONTACT_NOTIFICATION_COUNT)
            .suspendT()
    }

    /**
     * The user's IM profile; null when the IM doesn't know the user.
     */
    suspend fun getUserInfo(userId: String): V2TIMUserFullInfo? {
        // The coroutine waits for the IM SDK callback; cancelling it does not cancel the SDK
        // request.
        return suspendCancellableCoroutine { continuation ->
            V2TIMManager.getInstance().getUsersInfo(listOf(userId), object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
                override fun onSuccess(t: List<V2TIMUserFullInfo>?) {
                    // A null list, or a list with no entry whose userID matches, resumes with
                    // null.
                    continuation.resume(t?.firstOrNull { it.userID == userId })
                }

                override fun onError(code: Int, desc: String?) {
                    // An SDK error also resumes with null, so a caller cannot tell a failure from
                    // a user the IM does not know.
                    continuation.resume(null)
                }
            })
        }
    }
    // endregion

    // region Group
    /**
     * 群资料
     */
    suspend fun getGroupInfo(groupId: String): GroupInfo {
        // Parsed as GroupInfoResp, then converted to GroupInfo.
        return KtHttpClient.post()
            .url(ContactUrl.GROUP_INFO)
            .params(GroupIdReq(groupId = groupId))
            .suspendT<GroupInfoResp>()
            .toGroupInfo()
    }

    /**
     * 我的群
     */
    suspend fun getGroupList(): List<GroupInfo> {
        // Converted to GroupInfo, whereas getCommonGroupList returns the raw GroupInfoResp list.
        return groupList(ContactUrl.GROUP_LIST, null).map { it.toGroupInfo() }
    }

    /**
     * 和 TA 的共同群聊
     */
    suspend fun getCommonGroupList(userId: String): List<GroupInfoResp> {
        // The other user's id goes as the parameters of the shared group list path.
        return groupList(ContactUrl.COMMON_GROUP_LIST, UserIdReq(userId = userId))
    }

    /**
     * 群公告
     */
    suspend fun getGroupNotice(groupId: String): GroupNoticeResp {
        // The group's id is the only parameter.
        return KtHttpClient.post()
            .url(ContactUrl.GROUP_NOTICE)
            .params(GroupIdReq(groupId = groupId))
            .suspendT()
    }

    /**
     * 创建群聊: the new group's id
     */
    suspend fun createGroup(userIdList: List<String>, groupName: String, avatar: String, notice: String): String {
        // Only the parsed groupId is kept; a missing id comes back as an empty string.
        return KtHttpClient.post()
            .url(ContactUrl.CREATE_GROUP)
            .params(CreateGroupReq(groupName = groupName, avatar = avatar, notice = notice, userIds = userIdList))
            .suspendT<GroupInfoResp>()
            .groupId.orEmpty()
    }

    /**
     * 修改群公告
     */
    suspend fun modifyGroupNotice(groupId: String, notice: String) {
        // Sends the group id together with the new notice text.
        KtHttpClient.post()
            .url(ContactUrl.MODIFY_GROUP_NOTICE)
            .params(GroupNoticeReq(groupId = groupId, notice = notice))
            .suspendT<Any>()
    }

    /**
     * 申请入群
     */
    suspend fun joinGroup(groupId: String, addWording: String, source: Int) {
        // source is passed through as sent by the caller.
        KtHttpClient.post()
            .url(ContactUrl.JOIN_GROUP)
            .params(JoinGroupReq(groupId = groupId, addWording = addWording, source = source))
            .suspendT<Any>()
    }

    /**
     * 邀请好友入群
     */
    suspend fun inviteFriendToGroup(groupId: String, userIdList: List<String>) {
        // Invite and kick use the same GroupMembersReq shape: one group and a list of user ids.
        KtHttpClient.post()
            .url(ContactUrl.INVITE_TO_GROUP)
            .params(GroupMembersReq(groupId = groupId, userIds = userIdList))
            .suspendT<Any>()
    }

    /**
     * 移出群成员
     */
    suspend fun kickGroupMember(groupId: String, uidList: List<String>) {
        // The body is discarded; an error surfaces as a thrown exception.
        KtHttpClient.post()
            .url(ContactUrl.KICK_GROUP_MEMBER)
            .params(GroupMembersReq(groupId = groupId, userIds = uidList))
            .suspendT<Any>()
    }

    /**
     * 群成员列表
     */
    suspend fun getGroupMemberList(groupId: String): List<GroupMemberInfo> {
        // Generic element types are erased at runtime, so the element type reaches the parser
        // through this TypeToken.
        val type = object : TypeToken<List<GroupMemberInfo>>() {}.type
        // The as? cast checks only that the result is a List; anything else reads as an empty
        // list.
        return KtHttpClient.post()
            .url(ContactUrl.GROUP_MEMBER_LIST)
            .params(GroupIdReq(groupId = groupId))
            .suspendT<Any>(type) as? List<GroupMemberInfo> ?: emptyList()
    }

    /**
     * 群成员资料
     */
    suspend fun getGroupMemberInfo(userId: String, groupId: String): FriendInfoResp {
        // Both ids go in GroupMemberReq, and the result is parsed into the same type as a friend's
        // profile.
        return KtHttpClient.post()
            .url(ContactUrl.GROUP_MEMBER_INFO)
            .params(GroupMemberReq(groupId = groupId, userId = userId))
            .suspendT()
    }

    /**
     * 已在群里的好友
     */
    suspend fun getFriendListInGroup(groupId: String): List<FriendInfo> {
        // Uses the friend list parser with the group id as its request.
        return friendList(ContactUrl.FRIEND_LIST_IN_GROUP, GroupIdReq(groupId = groupId))
    }

    /**
     * 入群申请列表
     */
    suspend fun getGroupNotificationList(page: Int): GroupNotificationResp {
        // Paged like the friend requests, with only a page number sent.
        return KtHttpClient.post()
            .url(ContactUrl.GROUP_NOTIFICATION_LIST)
            .params(PageReq(page = page))
            .suspendT()
    }

    /**
     * 处理入群申请 (status 1 accept, 2 refuse)
     */
    suspend fun reviewGroupNotification(id: String, status: Int) {
        // Same request shape as reviewFriendNotification, with the group path.
        KtHttpClient.post()
            .url(ContactUrl.REVIEW_GROUP_NOTIFICATION)
            .params(ReviewNotificationReq(noticeId = id, state = status))
            .suspendT<Any>()
    }
    // endregion

    /**
     * A list of users: the element type goes to the parser in a TypeToken; anything but a list
     * reads as empty.
     */
    private suspend fun friendList(url: String, req: NetReq?): List<FriendInfo> {
        // Parsing uses FriendInfoResp as the element type; the conversion to FriendInfo happens
        // only after the cast.
        val type = object : TypeToken<List<FriendInfoResp>>() {}.type
        val list = KtHttpClient.post().url(url).params(req).suspendT<Any>(type) as? List<FriendInfoResp>
        // A non-list result has become null by this point, and orEmpty turns that null into an
        // empty list.
        return list.orEmpty().map { it.toFriendInfo() }
    }

    /**
     * Works like friendList, but returns the GroupInfoResp elements without converting them.
     */
    private suspend fun groupList(url: String, req: NetReq?): List<GroupInfoResp> {
        val type = object : TypeToken<List<GroupInfoResp>>() {}.type
        return KtHttpClient.post().url(url).params(req).suspendT<Any>(type) as? List<GroupInfoResp> ?: emptyList()
    }
}
