package com.jallano.module.contact.repo.resp

import com.google.gson.annotations.SerializedName
import com.jallano.module.contact.model.ContactUnreadCountInfo

/**
 * Gson can leave count null when the JSON field is absent.
 */
data class GroupNotificationCountResp(
    @SerializedName("count") val count: Int?
) {
    fun toContactUnreadCountInfo(): ContactUnreadCountInfo = ContactUnreadCountInfo(count ?: 0)
}
