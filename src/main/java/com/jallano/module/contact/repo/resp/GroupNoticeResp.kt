/*
 * Wraps the group notice text read by Gson, which is null when the key is absent.
 */
package com.jallano.module.contact.repo.resp

import com.google.gson.annotations.SerializedName

data class GroupNoticeResp(
    @SerializedName("groupNotice")
    val groupNotice: String?
)
