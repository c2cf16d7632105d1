/*
 * Adds a collect entry to the classic message long-press menu. Only the pop-menu extension ID,
 * with a non-empty param map holding a message bean of a collectable class, yields one item whose
 * click collects that message; every other case returns null.
 */
package com.jallano.module.chat.util

import com.tencent.qcloud.tuicore.interfaces.ITUIExtension
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionEventListener
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.jallano.lib.base.BaseApp
import com.jallano.module.chat.R

class ChatPopMenuExtension : ITUIExtension {
    override fun onGetExtension(
        extensionID: String?,
        param: Map<String?, Any?>?
    ): MutableList<TUIExtensionInfo>? {
        val infoList: MutableList<TUIExtensionInfo>
        val messageBean: TUIMessageBean
        if ((extensionID != "ChatMessagePopMenuExtensionClassicID")
            || param == null
            || param.isEmpty()) {
            return null
        }
        // A missing bean returns null. A value of another type makes the cast throw.
        messageBean = param["ChatMessageBean"] as TUIMessageBean? ?: return null
        // The check matches the exact runtime class, so subclasses of a listed type are not
        // offered.
        if (ChatUtil.enableCollectMessageTypes.contains(messageBean::class.java)) {
            val info = TUIExtensionInfo()
            info.weight = 6100
            info.text = BaseApp.baseApp.getString(R.string.chat_pop_menu_collect)
            info.icon = R.drawable.chat_ic_pop_menu_collect
            info.extensionListener = object: TUIExtensionEventListener() {
                override fun onClicked(param: Map<String?, Any?>?) {
                    ChatUtil.collectMessage(messageBean)
                }
            }
            infoList = mutableListOf(info)
        } else {
            return null
        }
        return infoList
    }
}
