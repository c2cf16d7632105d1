/*
 * Request for editing profile fields, all optional Strings or Ints that default to null.
 */
package com.jallano.module.account.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

/**
 * Three properties are renamed in the JSON: teenPassword goes out as teenage, twoStepCheckPwd as
 * pwd and twoStepCheckTips as pwdtips.
 */
data class ModifyUserInfoReq(
    @SerializedName("avatar")     val avatar        : String?  = null,
    @SerializedName("nickname")   val nickname      : String? = null,
    @SerializedName("gender")     val gender        : Int? = null,
    @SerializedName("birthday")   val birthday      : String? = null,
    @SerializedName("bio")        val bio           : String? = null,
    @SerializedName("teenage")    val teenPassword  : String? = null,
    @SerializedName("pwd")        val twoStepCheckPwd: String? = null,
    @SerializedName("pwdtips")    val twoStepCheckTips: String? = null,
) : NetReq()
