package com.jallano.module.contact.repo.resp

import com.google.gson.annotations.SerializedName

/**
 * Gson can leave count null when the JSON field is absent.
 */
data class GroupNotificationCountResp(
    @SerializedName("count") val count: Int?
)
