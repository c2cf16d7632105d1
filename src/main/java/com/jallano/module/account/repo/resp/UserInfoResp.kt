/*
 * Holds a user record that Gson fills from JSON by the @SerializedName keys, and converts it into
 * the app's UserInfo model through toUserInfo, which puts defaults in place of missing values.
 */
package com.jallano.module.account.repo.resp

import com.google.gson.annotations.SerializedName
import com.jallano.api.model.UserInfo

/**
 * Every field is nullable, so an absent JSON key leaves null rather than failing the parse; the
 * keys level, pwd and pwdtips land in vipLevel, twoStepCheckOn and twoStepCheckTips.
 */
data class UserInfoResp(
    @SerializedName("avatar") val avatar: String?,
    @SerializedName("bio") val bio: String?,
    @SerializedName("birthday") val birthday: String?,
    @SerializedName("createtime") val createtime: Int?,
    @SerializedName("email") val email: String?,
    @SerializedName("gender") val gender: Int?,
    @SerializedName("id") val id: String?,
    @SerializedName("isVip") val isVip: Int?,
    @SerializedName("level") val vipLevel: Int?,
    @SerializedName("mobile") val mobile: String?,
    @SerializedName("money") val money: String?,
    @SerializedName("nickname") val nickname: String?,
    @SerializedName("prevtime") val prevtime: Int?,
    @SerializedName("qrcode") val qrcode: String?,
    @SerializedName("score") val score: Int?,
    @SerializedName("status") val status: String?,
    @SerializedName("teenage") val teenage: String?,
    @SerializedName("token") val token: String?,
    @SerializedName("updatetime") val updatetime: Int?,
    @SerializedName("userSig") val userSig: String?,
    @SerializedName("username") val username: String?,
    @SerializedName("ylId") val ylId: String?,
    @SerializedName("pwd") val twoStepCheckOn: Int?,
    @SerializedName("pwdtips") val twoStepCheckTips: String?,
) {
    /**
     * Turns null strings into "" and a null gender into 0.
     */
    fun toUserInfo(): UserInfo {
        // twoStepCheckOn is true only for exactly 1, so null, 0 or 2 give false; vipLevel counts
        // only when isVip is 1: isVip 1 with level 3 gives 3, isVip 0 with level 3 gives 0, isVip
        // 1 with level null gives 0.
        return UserInfo(
            userId = id ?: "",
            ylId = ylId ?: "",
            nickname = nickname ?: "",
            avatar = avatar ?: "",
            gender = gender ?: 0,
            birthday = birthday ?: "",
            bio = bio ?: "",
            token = token ?: "",
            mobile = mobile ?: "",
            imToken = userSig ?: "",
            qrcode = qrcode ?: "",
            teenPassword = teenage ?: "",
            twoStepCheckOn = twoStepCheckOn == 1,
            twoSepCheckTips = twoStepCheckTips ?: "",
            vipLevel = if (isVip == 1) (vipLevel ?: 0) else 0
        )
    }
}
