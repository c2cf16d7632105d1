package com.jallano.lib.im.model

/**
 * IM消息离线推送路由跳转类型及实体参数
 */
data class PushExt(val entity: PushEntity) {

    /**
     * 跳转类型：
     * 0-不处理，作为一般通知
     * 1-聊天窗口
     * 2-通话详情界面
     * 3-好友申请
     */
    companion object {
        /**
         * The action values are shared with the sender of the push payload, so renumbering breaks
         * routing of pushes already sent.
         */
        const val ACTION_NONE = 0
        const val ACTION_CHAT = 1
        const val ACTION_CALL = 2
        const val ACTION_FRIEND_APPLY = 3

        /**
         * CHAT_TYPE_NONE is never the default; an entity built without chatType reads as a single
         * chat.
         */
        const val CHAT_TYPE_NONE = 0
        const val CHAT_TYPE_SINGLE = 1
        const val CHAT_TYPE_GROUP = 2
    }

    /**
     * 离线消息推送实体参数
     * @param action: 要跳到实际界面：ACTION_CHAT、ACTION_CALL、ACTION_FRIEND_APPLY
     * @param content: 待展示在通知栏的消息内容
     * @param nickname: 待展示的标题
     * @param faceUrl: 待展示的消息通知图标
     * @param sender: 聊天界面：消息发送者
     * @param chatType: 聊天界面：会话界面的会话类型：CHAT_TYPE_SINGLE-单聊、CHAT_TYPE_GROUP-群聊
     * @param version: 版本号，用于区分版本
     * @param sendTime: 消息发送时间
     */
    data class PushEntity(
        val action: Int = ACTION_NONE,
        val chatType: Int = CHAT_TYPE_SINGLE,
        val content: String = "",
        val faceUrl: String = "",
        val nickname: String = "",
        val sendTime: Int = 0,
        val sender: String = "",
        val version: Int = 0
    )

}
