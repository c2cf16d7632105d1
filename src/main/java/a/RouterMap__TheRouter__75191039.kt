/*
 * Maps seventeen contact route paths to activity class names for TheRouter. init, the
 * IRouterMapAPT hook, calls the static addRoute. addRoute passes the entries to addRouteItem in
 * the same order that ROUTERMAP0 lists them. Every path stays one level deep while the classes sit
 * in nested packages, and activities appear only as strings, so a moved class is not caught at
 * compile time.
 */
package a

import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem

import kotlin.jvm.JvmStatic

/**
 * Registers the contact module's page routes: the friend pages, search, the group card and the
 * group pages. Every path starts with "contact/".
 */
class RouterMap__TheRouter__75191039 : IRouterMapAPT {
    /**
     * Registration is the same whether it runs through the instance or through the static
     * addRoute. init adds nothing of its own.
     */
    override fun init() {
        addRoute()
    }

    /**
     * 由APT生成的近似Map结构的代码，格式如下：
     *
    [
    {
        "path": "contact/addFriend",
        "className": "com.jallano.module.contact.ui.friend.add.AddFriendActivity",
        "action": "",
        "description": "",
        "params": {}
    }
    ]
     */
    companion object {

        /**
         * JSON mirror of the routes in addRoute. It must stay identical in content and order.
         */
        const val ROUTERMAP0 = "[{\"path\":\"contact/addFriend\",\"className\":\"com.jallano.module.contact.ui.friend.add.AddFriendActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"contact/search\",\"className\":\"com.jallano.module.contact.ui.search.SearchUserActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"contact/friendInfo\",\"className\":\"com.jallano.module.contact.ui.friend.friendCard.UserCardFriendActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"contact/friendRemark\",\"className\":\"com.jallano.module.contact.ui.friend.remark.FriendRemarkActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"contact/friendNotification\",\"className\":\"com.jallano.module.contact.ui.friend.notification.FriendNotificationActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"contact/blackList\",\"className\":\"com.jallano.module.contact.ui.friend.black.BlackListActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"contact/commonGroup\",\"className\":\"com.jallano.module.contact.ui.group.common.CommonGroupActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"contact/groupCard\",\"className\":\"com.jallano.module.contact.ui.group.card.GroupCardActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"contact/createGroup\",\"className\":\"com.jallano.module.contact.ui.group.createGroup.CreateGroupActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"contact/createGroupInfo\",\"className\":\"com.jallano.module.contact.ui.group.createGroup.CreateGroupInfoActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"contact/groupNotice\",\"className\":\"com.jallano.module.contact.ui.group.info.GroupNoticeActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"contact/groupMemberInvite\",\"className\":\"com.jallano.module.contact.ui.group.invite.GroupMemberInviteActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"contact/groupMemberKick\",\"className\":\"com.jallano.module.contact.ui.group.kick.GroupMemberKickActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"contact/groupMemberInfo\",\"className\":\"com.jallano.module.contact.ui.group.memberCard.GroupMemberCardActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"contact/groupMemberList\",\"className\":\"com.jallano.module.contact.ui.group.memberList.GroupMemberListActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"contact/groupNotification\",\"className\":\"com.jallano.module.contact.ui.group.notification.GroupNotificationActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"contact/groupQrcode\",\"className\":\"com.jallano.module.contact.ui.group.qrcode.GroupQrCodeActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}}]"

        /**
         * TAG is not read in this file. As a const val it is inlined into callers at compile time.
         */
        const val TAG = "Created by routerdev, and KSP Version is 1.2.4."

        const val COUNT = 1

        const val THEROUTER_APT_VERSION = "1.2.4"

        @JvmStatic 
        fun addRoute() {
            addRouteItem(RouteItem("contact/addFriend", "com.jallano.module.contact.ui.friend.add.AddFriendActivity", "", ""))
            // The search route's class is SearchUserActivity, so its path and class name share
            // only the word search.
            addRouteItem(RouteItem("contact/search", "com.jallano.module.contact.ui.search.SearchUserActivity", "", ""))
            // Path friendInfo targets UserCardFriendActivity in friend.friendCard. No part of the
            // path names the class, so find callers by the path string.
            addRouteItem(RouteItem("contact/friendInfo", "com.jallano.module.contact.ui.friend.friendCard.UserCardFriendActivity", "", ""))
            // friendRemark, friendNotification and blackList reach friend.remark,
            // friend.notification and friend.black. The blackList package drops the List part.
            addRouteItem(RouteItem("contact/friendRemark", "com.jallano.module.contact.ui.friend.remark.FriendRemarkActivity", "", ""))
            addRouteItem(RouteItem("contact/friendNotification", "com.jallano.module.contact.ui.friend.notification.FriendNotificationActivity", "", ""))
            addRouteItem(RouteItem("contact/blackList", "com.jallano.module.contact.ui.friend.black.BlackListActivity", "", ""))
            // commonGroup is the first route into ui.group. It and groupCard each use a
            // one-activity package, common and card.
            addRouteItem(RouteItem("contact/commonGroup", "com.jallano.module.contact.ui.group.common.CommonGroupActivity", "", ""))
            addRouteItem(RouteItem("contact/groupCard", "com.jallano.module.contact.ui.group.card.GroupCardActivity", "", ""))
            // createGroup and createGroupInfo are two routes to two activities in one createGroup
            // package, and neither declares params.
            addRouteItem(RouteItem("contact/createGroup", "com.jallano.module.contact.ui.group.createGroup.CreateGroupActivity", "", ""))
            addRouteItem(RouteItem("contact/createGroupInfo", "com.jallano.module.contact.ui.group.createGroup.CreateGroupInfoActivity", "", ""))
            // groupNotice's class lives in group.info, a package name that its path does not
            // contain.
            addRouteItem(RouteItem("contact/groupNotice", "com.jallano.module.contact.ui.group.info.GroupNoticeActivity", "", ""))
            // groupMemberInvite and groupMemberKick map to group.invite and group.kick. The Member
            // part of the paths appears in neither package name.
            addRouteItem(RouteItem("contact/groupMemberInvite", "com.jallano.module.contact.ui.group.invite.GroupMemberInviteActivity", "", ""))
            addRouteItem(RouteItem("contact/groupMemberKick", "com.jallano.module.contact.ui.group.kick.GroupMemberKickActivity", "", ""))
            // Path groupMemberInfo targets GroupMemberCardActivity in group.memberCard. As with
            // friendInfo, the path says Info where the class says Card.
            addRouteItem(RouteItem("contact/groupMemberInfo", "com.jallano.module.contact.ui.group.memberCard.GroupMemberCardActivity", "", ""))
            addRouteItem(RouteItem("contact/groupMemberList", "com.jallano.module.contact.ui.group.memberList.GroupMemberListActivity", "", ""))
            addRouteItem(RouteItem("contact/groupNotification", "com.jallano.module.contact.ui.group.notification.GroupNotificationActivity", "", ""))
            // This is the last of the seventeen routes. It reaches GroupQrCodeActivity, whose
            // class name capitalises the C that the path keeps lower-case.
            addRouteItem(RouteItem("contact/groupQrcode", "com.jallano.module.contact.ui.group.qrcode.GroupQrCodeActivity", "", ""))
        }
    }

}
