/*
 * Opens the routed chat/forwardSelectFriend screen so the user can choose who receives this chat's
 * contact as a name card. The card subject is built from chatInfo, with a missing name or avatar
 * as empty strings and the last flag true only when chatInfo.type equals 2. It is passed along
 * with forwardType 2, a count of 1 and sendAction true.
 */
package com.jallano.module.chat.util

import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.bean.InputMoreItem
import com.therouter.TheRouter
import com.jallano.lib.base.BaseApp
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.module.chat.R

class NameCardItemClickListener(item: InputMoreItem,private val chatInfo:ChatInfo) : InputMoreItem.OnActionClickListener() {
    override fun onClick() {
        val nameCardUserInfo=ForwardTargetInfo(
            chatInfo.id,
            chatInfo.chatName?:"",
            chatInfo.faceUrl?:"",
            chatInfo.type == 2
        )
        TheRouter.build("chat/forwardSelectFriend")
            .withString("title",BaseApp.baseApp.getString(R.string.chat_send_name_card))
            .withInt("forwardType", 2)
            .withInt("forwardMessageCount", 1)
            .withObject("nameCardUserInfo", nameCardUserInfo)
            .withBoolean("sendAction", true)
            .navigation()
    }
}
