/*
 * Copies a quoted name card message's nickname into this bean for a reply preview; for any other
 * message type the text stays an empty string.
 */
package com.jallano.module.chat.model.message.reply

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean
import com.jallano.module.chat.model.message.CustomNameCardMessage

/**
 * 名片Reply
 */
class NameCardReplyQuoteBean : TUIReplyQuoteBean<TUIMessageBean>() {

    var nameCardText: String = ""
        private set

    /**
     * A bean of another type leaves the previous value untouched.
     */
    override fun onProcessReplyQuoteBean(messageBean: TUIMessageBean) {
        if (messageBean is CustomNameCardMessage) {
            nameCardText = messageBean.getNameCardNickname()
        }
    }
}
