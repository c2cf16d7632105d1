/*
 * Gson-mapped privacy and notification settings that arrive as integer codes, where the doc
 * comments give 1 for yes and 2 for no. toUserConfig turns the ten setting codes into booleans for
 * UserConfigInfo. userId is read but not passed on.
 */
package com.jallano.module.account.repo.resp

import com.google.gson.annotations.SerializedName
import com.jallano.api.model.UserConfigInfo

data class UserConfigResp(

    @SerializedName("userId")
    val userId: Int?,

    @SerializedName("friendVerification")
    val friendVerification: Int?,

    @SerializedName("groupVerification")
    val groupVerification: Int?,

    @SerializedName("receiveMsgNotification")
    val receiveMsgNotification: Int?,

    /**
     * 是否允许通过手机号搜索到我（1是，2否）
     */
    @SerializedName("searchMobile")
    val searchMobile: Int?,

    /**
     * 是否允许通过优联号搜索到我（1是，2否）
     */
    @SerializedName("searchYlid")
    val searchYlid: Int?,

    /**
     * 全局搜索添加（1是，2否）
     */
    @SerializedName("addSearch")
    val addSearch: Int?,

    /**
     * 二维码添加（1是，2否）
     */
    @SerializedName("addCode")
    val addCode: Int?,

    /**
     * 名片添加（1是，2否）
     */
    @SerializedName("addCard")
    val addCard: Int?,

    /**
     * 群聊添加（1是，2否）
     */
    @SerializedName("addGroupchat")
    val addGroupchat: Int?,

    @SerializedName("typing")
    val typing: Int?
) {
    /**
     * Each flag is true only when it equals 1, so 2 and null both give false; for example,
     * searchMobile = 2 gives false. Arguments are positional, so their order must match
     * UserConfigInfo's constructor.
     */
    fun toUserConfig(): UserConfigInfo {
        return UserConfigInfo(
            friendVerification == 1,
            groupVerification == 1,
            receiveMsgNotification == 1,
            searchMobile == 1,
            searchYlid == 1,
            addSearch == 1,
            addCode == 1,
            addCard == 1,
            addGroupchat == 1,
            typing == 1,
        )
    }
}
