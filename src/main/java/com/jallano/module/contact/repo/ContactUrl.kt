/*
 * Holds the path strings that ContactRepo passes to url(), one per call. Each path is fixed and
 * carries no parameters, since every value travels in the request object. The friend and group
 * regions reuse the same names getApplyList and reviewApply, so only the prefix tells the two
 * endpoints apart.
 */
package com.jallano.module.contact.repo

/**
 * Relative paths of the contact endpoints, resolved against the client's base URL: friends under
 * Fafriend, groups under Fagroup.
 */
object ContactUrl {
    // region Friend
    const val SEARCH_BY_ID = "Fafriend/searchById"
    const val ADD_FRIEND = "Fafriend/addFriend"
    const val DELETE_FRIEND = "Fafriend/deleteFriend"
    const val FRIEND_INFO = "Fafriend/getFriendInfo"
    const val FRIEND_LIST = "Fafriend/getFriendList"
    const val MODIFY_FRIEND_REMARK = "Fafriend/editRemark"
    const val BLOCK_FRIEND = "Fafriend/addBlack"
    const val UNBLOCK_FRIEND = "Fafriend/removeBlack"
    const val BLACK_LIST = "Fafriend/getBlackList"
    /**
     * Same name as GROUP_NOTIFICATION_LIST under the other prefix; only the prefix separates
     * friend requests from group requests.
     */
    const val FRIEND_NOTIFICATION_LIST = "Fafriend/getApplyList"
    const val REVIEW_FRIEND_NOTIFICATION = "Fafriend/reviewApply"
    const val CONTACT_NOTIFICATION_COUNT = "Fafriend/getApplyCount"
    // endregion

    // region Group
    const val GROUP_INFO = "Fagroup/getGroupInfo"
    const val GROUP_LIST = "Fagroup/getGroupList"
    const val COMMON_GROUP_LIST = "Fagroup/getCommonGroupList"
    const val GROUP_NOTICE = "Fagroup/getGroupNotice"
    const val MODIFY_GROUP_NOTICE = "Fagroup/editNotice"
    const val CREATE_GROUP = "Fagroup/createGroup"
    const val JOIN_GROUP = "Fagroup/joinGroup"
    const val INVITE_TO_GROUP = "Fagroup/inviteMember"
    const val KICK_GROUP_MEMBER = "Fagroup/kickMember"
    const val GROUP_MEMBER_LIST = "Fagroup/getMemberList"
    const val GROUP_MEMBER_INFO = "Fagroup/getMemberInfo"
    const val FRIEND_LIST_IN_GROUP = "Fagroup/getFriendListInGroup"
    /**
     * Paired with REVIEW_GROUP_NOTIFICATION, which mirrors the friend review path under the group
     * prefix.
     */
    const val GROUP_NOTIFICATION_LIST = "Fagroup/getApplyList"
    const val REVIEW_GROUP_NOTIFICATION = "Fagroup/reviewApply"
    // endregion
}
