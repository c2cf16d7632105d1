/*
 * Models a name-card chat message. Processing reads the custom element's data as UTF-8 JSON into
 * NameCard, then fills a localized template with the nickname and stores it in extra, which
 * onGetDisplayString returns. The getters expose user id, nickname and avatar, falling back to
 * empty strings. Replies that quote this message use NameCardReplyQuoteBean.
 */
package com.jallano.module.chat.model.message

import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean
import com.jallano.api.config.AppConfig
import com.jallano.api.utils.MoshiUtil
import com.jallano.module.chat.R
import com.jallano.module.chat.model.message.reply.NameCardReplyQuoteBean
import java.io.Serializable

class CustomNameCardMessage : TUIMessageBean() {
    private var nameCardData: NameCard? = null

    override fun onGetDisplayString(): String? {
        return extra
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage) {
        // Unlike the location message, this parse has no try block, so a parse exception leaves
        // onProcessMessage.
        nameCardData = MoshiUtil.fromJson<NameCard>((v2TIMMessage.customElem?.data ?: ByteArray(0)).toString(Charsets.UTF_8))

        extra = AppConfig.getContext().getString(R.string.chat_extra_name_card, getNameCardNickname())
    }

    fun getNameCardUserId(): String = nameCardData?.ylId ?: ""
    fun getNameCardNickname(): String = nameCardData?.nickName ?:""
    fun getNameCardAvatar(): String = nameCardData?.avatar ?:""

    override fun getReplyQuoteBeanClass(): Class<out TUIReplyQuoteBean<TUIMessageBean>> {
        return NameCardReplyQuoteBean::class.java
    }


    /**
     * JSON payload shape; ylId supplies getNameCardUserId, and businessID defaults to userCard.
     */
    data class NameCard(
        val nickName: String? = "",
        val avatar: String? = "",
        val ylId: String? = "",
        val businessID: String = "userCard",
    ) : Serializable
}
