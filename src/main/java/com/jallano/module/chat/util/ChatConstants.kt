/*
 * Shared chat constants: string tags naming custom-message business types, and integer codes for
 * message history categories.
 */
package com.jallano.module.chat.util

object ChatConstants {

    /**
     * Business type tag for user card custom messages, set beside the group tips and location tags
     * below.
     */
    const val CUSTOM_BUSINESS_TYPE_NAME_CARD = "userCard"

    /**
     * 自定义消息中表示群消息 tips 的业务类型
     * 可据此区分不同业务下的消息显示情况
     */
    const val CUSTOM_BUSINESS_TYPE_GROUP_TIPS = "group_tips"

    /**
     * 自定义消息中表示地址位置的业务类型
     * 可据此区分不同业务下的消息显示情况
     */
    const val CUSTOM_BUSINESS_TYPE_LOCATION = "location"

    /**
     * History category codes are distinct integers from 1 to 5.
     */
    const val CHAT_MESSAGE_HISTORY_CATEGORY_IMAGE_VIDEO = 1
    const val CHAT_MESSAGE_HISTORY_CATEGORY_LINK = 2
    const val CHAT_MESSAGE_HISTORY_CATEGORY_FILE = 3
    const val CHAT_MESSAGE_HISTORY_CATEGORY_LOCATION = 4
    const val CHAT_MESSAGE_HISTORY_CATEGORY_NOTES = 5
}
