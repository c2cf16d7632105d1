/*
 * Decodes a group-tips message when it is processed: the custom element's data is read as UTF-8
 * JSON into Tips, then the tip text is stored in extra, which onGetDisplayString returns.
 */
package com.jallano.module.chat.model.message

import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.jallano.api.utils.MoshiUtil
import java.io.Serializable

class CustomGroupTipsMessage : TUIMessageBean() {
    private var tips: Tips? = null
    override fun onGetDisplayString(): String? {
        return extra
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage) {
        tips = MoshiUtil.fromJson<Tips>((v2TIMMessage.customElem?.data ?: ByteArray(0)).toString(Charsets.UTF_8))
        extra = getContent()
    }

    fun getContent(): String {
        // Yields an empty string when parsing gave null or txt is null.
        return tips?.txt ?: ""
    }

    data class Tips(
        val type: String? = "1",
        val txt: String? = "",
        val businessID: String = "group_tips",
    ) : Serializable
}
