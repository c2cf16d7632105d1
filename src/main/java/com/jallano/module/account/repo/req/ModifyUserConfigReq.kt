/*
 * Request holding user setting flags as nullable Ints, each sent under its own JSON key.
 */
package com.jallano.module.account.repo.req

import com.google.gson.annotations.SerializedName
import com.jallano.lib.http.kt.lib.request.NetReq

/**
 * Several property names differ from their JSON keys, for example enableSearchById goes out as
 * searchYlid and enableAddByQrcode as addCode; under Gson's default settings a field left null is
 * dropped from the JSON, so only the settings given a value are sent.
 */
data class ModifyUserConfigReq(
    @SerializedName("friendVerification")       val friendVerification       :Int? = null,
    @SerializedName("groupVerification")        val groupVerification        :Int? = null,
    @SerializedName("receiveMsgNotification")   val receiveMsgNotification   :Int? = null,
    @SerializedName("searchMobile")             val enableSearchByPhone      :Int? = null,
    @SerializedName("searchYlid")               val enableSearchById         :Int? = null,
    @SerializedName("addSearch")                val enableAddBySearch        :Int? = null,
    @SerializedName("addCode")                  val enableAddByQrcode        :Int? = null,
    @SerializedName("addCard")                  val enableAddByNameCard      :Int? = null,
    @SerializedName("addGroupchat")             val enableAddByGroup         :Int? = null,
    @SerializedName("typing")                   val enableShowTyping         :Int? = null,
) : NetReq()
