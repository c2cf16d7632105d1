/*
 * Holds the paths of chat screens, each "chat/" plus a name, and the argument names those screens
 * read. Key mixes string keys with the integer codes that are stored under FORWARD_TYPE.
 */
package com.jallano.api.router

@Suppress("PrivatePropertyName", "ClassName")
object ChatRouter {
    private const val PREFIX = "chat"
    const val HISTORY = "${PREFIX}/history"
    const val HISTORY_CATEGORY = "${PREFIX}/historyCategory"
    const val C2C_CHAT_SETTING = "${PREFIX}/c2cChatSetting"
    const val FORWARD_SELECT_CONVERSATION = "${PREFIX}/forwardSelectConversation"
    const val FORWARD_SELECT_FRIEND = "${PREFIX}/forwardSelectFriend"
    const val FORWARD_SELECT_GROUP = "${PREFIX}/forwardSelectGroup"
    /**
     * The constant is named HOME, but its path ends in "massMessage" with no further suffix.
     */
    const val MASS_MESSAGE_HOME = "${PREFIX}/massMessage"
    const val MASS_MESSAGE_SELECT_FRIEND = "${PREFIX}/massMessageSelectFriend"
    const val MASS_MESSAGE_SELECT_GROUP = "${PREFIX}/massMessageSelectGroup"
    const val MASS_MESSAGE_EDIT = "${PREFIX}/massMessageEdit"

    object Key {
        const val ID = "id"
        const val TYPE = "type"
        const val NAME_CARD_USER_INFO = "nameCardUserInfo"
        const val FORWARD_MESSAGE_COUNT = "forwardMessageCount"
        /**
         * These four are values stored under FORWARD_TYPE, not keys themselves. They run 0 through
         * 3 with no gaps and no duplicates.
         */
        const val FORWARD_TYPE_SINGLE = 0
        const val FORWARD_TYPE_MERGE = 1
        const val FORWARD_TYPE_NAME_CARD = 2
        const val FORWARD_TYPE_RECOMMEND_TO_FRIEND = 3
        const val FORWARD_TYPE = "forwardType"

        const val MULTI_SELECT = "multiSelect"
        const val FORCE_MULTI_SELECT = "forceMultiSelect"

        const val TITLE = "title"
        const val NAME = "name"
        const val REMARK = "remark"
        const val AVATAR = "avatar"
        const val LEAVE_MESSAGE = "leaveMessage"
        const val SEND_ACTION = "sendAction"
        /**
         * The key is the bare word "category", distinct from the path HISTORY_CATEGORY, which is
         * "chat/historyCategory".
         */
        const val HISTORY_CATEGORY = "category"
        const val INITIAL_PAGE = "initialPage"
        const val MASS_MESSAGE_TARGET_LIST = "massMessageTargetList"

        const val SELECTED_LIST = "selectedList"

        const val MASS_MESSAGE_FORWARD_TYPE = "massMessageForwardType"
    }
}
