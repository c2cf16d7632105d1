package com.jallano.module.chat.repo

import com.tencent.imsdk.v2.V2TIMConversation
import com.jallano.api.model.ConversationCustomInfo
import com.jallano.api.model.ConversationInfo
import com.jallano.api.utils.MoshiUtil
import java.lang.reflect.ParameterizedType

/**
 * Converts an IM SDK conversation into the app model; null SDK fields become empty strings, so the
 * result never holds null text.
 */
fun V2TIMConversation.toConversationInfo(vipLevel: Int): ConversationInfo {
    val id = if (type == V2TIMConversation.V2TIM_GROUP) {
        groupID ?: ""
    } else {
        userID ?: ""
    }
    val name = showName ?: ""
    val customData = this.customData
    // Blank custom data gives an empty remark without parsing; unparsable JSON or a missing remark
    // also ends as empty, never as an error.
    val remark = if (customData.isNullOrBlank()) {
        ""
    } else {
        try {
            // Resolve the element type captured by the anonymous type reference
            val genericSuperclass = object : MoshiUtil.MoshiTypeReference<ConversationCustomInfo>() {}
                .javaClass.genericSuperclass
            val jsonType = (genericSuperclass as ParameterizedType).actualTypeArguments.first()
            MoshiUtil.moshi.adapter<ConversationCustomInfo>(jsonType).fromJson(customData)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }?.remark.orEmpty()
    }
    val faceUrl = this.faceUrl ?: ""
    return ConversationInfo(
        id = id,
        name = name,
        remark = remark,
        faceUrl = faceUrl,
        isGroup = type == V2TIMConversation.V2TIM_GROUP,
        vipLevel = vipLevel
    )
}
