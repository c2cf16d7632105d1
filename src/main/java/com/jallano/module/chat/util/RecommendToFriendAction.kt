/*
 * Router action interceptor that sends the name card in the nameCardUserInfo object to every
 * target in the selectedList extra, passing the leaveMessage extra along. It always returns true,
 * and nothing is sent when the card object or the list is missing or of the wrong type.
 */
package com.jallano.module.chat.util

import android.content.Context
import android.os.Build
import com.therouter.router.Navigator
import com.therouter.router.action.interceptor.ActionInterceptor
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.module.chat.model.message.CustomNameCardMessage

class RecommendToFriendAction : ActionInterceptor() {
    override fun handle(context: Context, navigator: Navigator): Boolean {
        super.handle(context, navigator)
        val extras=navigator.extras
        (navigator.optObject("nameCardUserInfo") as? ForwardTargetInfo)?.let { nameCardUserInfo->
            val selectedList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)  extras.getParcelableArrayList<ForwardTargetInfo>("selectedList",
                ForwardTargetInfo::class.java
            ) else extras.getParcelableArrayList<ForwardTargetInfo>("selectedList")
            selectedList?.let {
                // leaveMessage falls back to an empty string when absent.
                val leaveMessage=extras.getString("leaveMessage","")
                ChatUtil.sendNameCardMessage(CustomNameCardMessage.NameCard(nameCardUserInfo.showName,nameCardUserInfo.avatar,nameCardUserInfo.id),leaveMessage,
                    it
                )
            }
        }
        return true
    }
}
