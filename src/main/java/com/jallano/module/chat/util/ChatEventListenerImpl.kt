/*
 * Handles taps on a message sender's avatar by opening a contact profile page through the router,
 * choosing the group-member or friend route by chat type.
 */
package com.jallano.module.chat.util

import android.view.View
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.interfaces.ChatEventListener
import com.therouter.TheRouter
import com.jallano.api.model.UserAddSource

class ChatEventListenerImpl : ChatEventListener {
    override fun onUserIconClicked(view: View?, messageBean: TUIMessageBean?): Boolean {
        // A null message leaves the tap unhandled.
        if (messageBean == null) {
            return false
        }
        // Group messages also pass the group ID and the GROUP source, so the profile opens in
        // group context; one-to-one chats use the ID source.
        if (messageBean.isGroup) {
            TheRouter.build("contact/groupMemberInfo")
                .withString("userId", messageBean.sender)
                .withString("groupId", messageBean.groupId)
                .withInt("from", UserAddSource.GROUP.source)
                .navigation()
        } else {
            TheRouter.build("contact/friendInfo")
                .withString("userId", messageBean.sender)
                .withInt("from", UserAddSource.ID.source)
                .navigation()
        }
        // True tells the chat kit that the tap was consumed.
        return true
    }
}
