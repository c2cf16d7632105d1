package com.jallano.module.login.repo.resp

import com.google.gson.annotations.SerializedName
import com.jallano.api.model.UserInfo

/**
 *@description 登录及用户信息响应体
 */
data class LoginResp(
    @SerializedName("avatar") val avatar: String?,
    @SerializedName("createtime") val createtime: Int?,
    @SerializedName("expiresIn") val expiresIn: Int?,
    @SerializedName("expiretime") val expiretime: Int?,
    @SerializedName("id") val id: String?,
    @SerializedName("mobile") val mobile: String?,
    @SerializedName("nickname") val nickname: String?,
    @SerializedName("score") val score: Int?,
    @SerializedName("token") val token: String?,
    @SerializedName("userId") val userId: String?,
    @SerializedName("ylId") val ylId: String?,
    @SerializedName("userSig") val userSig: String?,
    @SerializedName("qrcode") val qrcode: String?,
    @SerializedName("bio") val bio: String?,
    @SerializedName("gender") val gender: Int?
) {
    /**
     * 将登录返回结果转换为 UserInfo，缺失字段以空串或 0 填充
     */
    fun toUserInfo(): UserInfo {
        // id, not userId, fills UserInfo.userId. Every null field becomes "" or 0, so an empty
        // token is not distinguishable from a missing one here. birthday is always empty because
        // this response doesn't carry it, while createtime, expiresIn, expiretime, score and
        // userId are dropped; userSig becomes the IM token.
        return UserInfo(
            userId = this.id ?: "",
            ylId = this.ylId ?: "",
            nickname = this.nickname ?: "",
            avatar = this.avatar ?: "",
            gender = this.gender ?: 0,
            birthday = "",
            bio = this.bio ?: "",
            token = this.token ?: "",
            mobile = this.mobile ?: "",
            imToken = this.userSig ?: "",
            qrcode = this.qrcode ?: ""
        )
    }
}
