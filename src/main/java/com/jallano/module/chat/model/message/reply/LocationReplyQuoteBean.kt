/*
 * Copies a quoted location message's title and detail into this bean so a reply preview can show
 * them; for any other message type both fields keep their empty-string defaults.
 */
package com.jallano.module.chat.model.message.reply

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean
import com.jallano.module.chat.model.message.CustomLocationMessage

/**
 * 位置Reply
 */
class LocationReplyQuoteBean : TUIReplyQuoteBean<TUIMessageBean>() {

    var title: String = ""
        private set
    var detail: String = ""
        private set

    /**
     * Fields change only when the quoted bean is a CustomLocationMessage.
     */
    override fun onProcessReplyQuoteBean(messageBean: TUIMessageBean) {
        if (messageBean is CustomLocationMessage) {
            title = messageBean.getTitle()
            detail = messageBean.getDetail()
        }
    }
}
