// Stand-in for the chat UI kit's classic chat settings
// (com.tencent.qcloud.tuikit.tuichat.config.classicui), which are not served: the custom message
// types with their holders, the listener of chat events (a tap on a sender), what the input's
// "more" panel adds (ChatInputMoreDataSource), the album picker, the typing indicator, read
// receipts, the incoming-call banner and the flags of the kit's own "more" and long-press items to
// hide (the stand-in chat screen has none of its own apart from "Reply").
package com.tencent.qcloud.tuikit.tuichat.config.classicui

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.bean.InputMoreItem
import com.tencent.qcloud.tuikit.tuichat.classicui.ClassicUIService
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs
import com.tencent.qcloud.tuikit.tuichat.interfaces.ChatEventListener
import com.tencent.qcloud.tuikit.tuichat.interfaces.IAlbumPicker

object TUIChatConfigClassic {
    interface ChatInputMoreDataSource {
        fun inputBarShouldAddNewItemToMoreMenuOfInfo(chatInfo: ChatInfo?): List<InputMoreItem> = emptyList()

        fun inputBarShouldHideItemsInMoreMenuOfInfo(chatInfo: ChatInfo?): List<Int> = emptyList()
    }

    @Volatile var hiddenMoreMenuItems = 0
        private set
    @Volatile var hiddenLongPressItems = 0
        private set
    @Volatile var chatEventListener: ChatEventListener? = null
        private set
    @Volatile var chatInputMoreDataSource: ChatInputMoreDataSource? = null
        private set
    @Volatile var albumPicker: IAlbumPicker? = null
        private set
    @Volatile var enableTypingIndicator = true
        private set
    @Volatile var messageReadReceiptNeeded = false
        private set

    fun hideItemsInMoreMenu(items: Int) {
        hiddenMoreMenuItems = items
    }

    fun hideItemsWhenLongPressMessage(items: Int) {
        hiddenLongPressItems = items
    }

    fun registerCustomMessage(
        businessId: String, beanClass: Class<out TUIMessageBean>, holderClass: Class<out MessageBaseHolder<*>>, isUseEmptyViewGroup: Boolean,
    ) {
        TUIChatService.getInstance().addCustomMessageType(businessId, beanClass, isUseEmptyViewGroup)
        ClassicUIService.getInstance().addMessageType(beanClass, holderClass)
    }

    fun setChatEventListener(listener: ChatEventListener) {
        chatEventListener = listener
    }

    fun setChatInputMoreDataSource(dataSource: ChatInputMoreDataSource) {
        chatInputMoreDataSource = dataSource
    }

    fun setAlbumPicker(picker: IAlbumPicker) {
        albumPicker = picker
    }

    fun setEnableIncomingBanner(enable: Boolean) {
        TUIChatConfigs.getGeneralConfig().isEnableIncomingBanner = enable
    }

    fun setEnableTypingIndicator(enable: Boolean) {
        enableTypingIndicator = enable
    }

    fun setMessageReadReceiptNeeded(needed: Boolean) {
        messageReadReceiptNeeded = needed
    }
}
