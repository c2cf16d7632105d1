/*
 * Supplies the chat kit's extra "more" menu. Any non-null chat gets name card, location and
 * collect items, and group chats are asked to hide items 6 and 7 unless their custom info enables
 * calls.
 */
package com.jallano.module.chat.util

import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.bean.GroupChatInfo
import com.tencent.qcloud.tuikit.tuichat.bean.InputMoreItem
import com.tencent.qcloud.tuikit.tuichat.config.classicui.TUIChatConfigClassic
import com.jallano.api.model.GroupCustomInfo

class ChatInputMoreDataSourceImpl : TUIChatConfigClassic.ChatInputMoreDataSource {
    override fun inputBarShouldAddNewItemToMoreMenuOfInfo(chatInfo: ChatInfo?): MutableList<InputMoreItem> {
        // A null chat gets no extra items.
        if (chatInfo == null) {
            return mutableListOf()
        }
        ChatUtil.generateAlbumItem(chatInfo)
        return mutableListOf(
            ChatUtil.generateNameCardItem(chatInfo),
            ChatUtil.generateLocationItem(chatInfo),
            ChatUtil.generateCollectItem(chatInfo),
        )
    }

    override fun inputBarShouldHideItemsInMoreMenuOfInfo(chatInfo: ChatInfo?): MutableList<Int> {
        val hideItems = mutableListOf<Int>()
        // Chats that are not groups hide nothing, so an empty list is returned.
        if (chatInfo is GroupChatInfo) {
            // Items 6 and 7 are hidden unless the group enables calls
            try {
                val customInfo: GroupCustomInfo? = chatInfo.customInfo as? GroupCustomInfo
                // A custom info that is absent or is not a GroupCustomInfo hides both items, and
                // so does one whose enableCall is false.
                if (customInfo == null || customInfo.enableCall == false) {
                    hideItems.add(6)
                    hideItems.add(7)
                }
            } catch (e: Throwable) {
                hideItems.add(6)
                hideItems.add(7)
            }
        }
        return hideItems
    }
}
