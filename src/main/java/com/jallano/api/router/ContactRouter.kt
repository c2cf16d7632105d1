/*
 * Lists the paths of contact and group screens, each "contact/" plus a name, and the argument
 * names those screens use. Several Key names share a word with a path but differ in value:
 * Key.GROUP_AVATAR is "groupAvatar", while the path GROUP_AVATAR is "contact/groupAvatar".
 */
package com.jallano.api.router

@Suppress("PrivatePropertyName", "ClassName")
object ContactRouter {
    private const val PREFIX = "contact"

    const val FRIEND_INFO = "${PREFIX}/friendInfo"
    const val SEARCH = "${PREFIX}/search"
    const val CREATE_GROUP_INFO = "${PREFIX}/createGroupInfo"
    const val CREATE_GROUP = "${PREFIX}/createGroup"
    const val ADD_FRIEND = "${PREFIX}/addFriend"
    const val FRIEND_REMARK = "${PREFIX}/friendRemark"
    const val BLACK_LIST = "${PREFIX}/blackList"
    const val COMMON_GROUP = "${PREFIX}/commonGroup"
    const val GROUP_MEMBER_LIST = "${PREFIX}/groupMemberList"
    const val GROUP_MEMBER_INFO = "${PREFIX}/groupMemberInfo"
    const val GROUP_MEMBER_INVITE = "${PREFIX}/groupMemberInvite"
    const val GROUP_MEMBER_KICK = "${PREFIX}/groupMemberKick"
    const val GROUP_AVATAR = "${PREFIX}/groupAvatar"
    const val GROUP_NOTICE = "${PREFIX}/groupNotice"
    const val GROUP_CARD = "${PREFIX}/groupCard"
    const val GROUP_QRCODE = "${PREFIX}/groupQrcode"
    const val FRIEND_NOTIFICATION = "${PREFIX}/friendNotification"
    const val GROUP_NOTIFICATION = "${PREFIX}/groupNotification"

    /**
     * USER_ID carries one user, while USER_ID_LIST names a list of them. SHOW_FROM and FROM are
     * two distinct keys, "showFrom" and "from".
     */
    object Key {
        const val USER_ID = "userId"
        const val USER_ID_LIST = "userIdList"
        const val GROUP_ID = "groupId"
        const val VIP_LEVEL = "vipLevel"
        const val SHOW_FROM = "showFrom"
        const val FROM = "from"
        const val GROUP_AVATAR = "groupAvatar"
        const val REMARK = "remark"
        const val ROLE = "role"
        const val CAN_MANAGE_GROUP = "canManageGroup"
        const val GROUP_NOTICE = "groupNotice"
        const val GROUP_NAME = "groupName"
        /**
         * Spelled "groupQrcode" here with a lower-case c, unlike "qrCode" in the account keys.
         */
        const val GROUP_QRCODE = "groupQrcode"
    }
}
