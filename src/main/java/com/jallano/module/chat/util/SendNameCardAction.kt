/*
 * Router action interceptor that sends the first contact in the selectedList extra as a name card
 * to the single target held in nameCardUserInfo, passing the leaveMessage extra along (empty when
 * absent). It is the reverse of RecommendToFriendAction, which sends nameCardUserInfo as the card
 * to every selected target; it also always returns true.
 */
package com.jallano.module.chat.util

import android.content.Context
import android.os.Build
import com.therouter.router.Navigator
import com.therouter.router.action.interceptor.ActionInterceptor
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.module.chat.model.message.CustomNameCardMessage

class SendNameCardAction : ActionInterceptor() {
    override fun handle(context: Context, navigator: Navigator): Boolean {
        super.handle(context, navigator)
        val extras=navigator.extras
        (navigator.optObject("nameCardUserInfo") as? ForwardTargetInfo)?.let { nameCardUserInfo->
            val selectedList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)  extras.getParcelableArrayList<ForwardTargetInfo>("selectedList",
                ForwardTargetInfo::class.java
            ) else extras.getParcelableArrayList<ForwardTargetInfo>("selectedList")
            // Entries after the first are ignored, and an empty or missing list sends nothing.
            selectedList?.getOrNull(0)?.let {
                val leaveMessage=extras.getString("leaveMessage","")
                ChatUtil.sendNameCardMessage(CustomNameCardMessage.NameCard(it.showName,it.avatar,it.id),leaveMessage,
                    listOf(nameCardUserInfo)
                )
            }
        }
        return true
    }
}
