/*
 * Models a location chat message. Processing reads the custom element's data as UTF-8 JSON into
 * MapLocationInfo, and the getters read that info, falling back to empty strings or 0.0.
 * Processing then fills a localized template with the title and stores it in extra, which becomes
 * the display string. Replies that quote this message use LocationReplyQuoteBean.
 */
package com.jallano.module.chat.model.message

import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean
import com.jallano.api.config.AppConfig
import com.jallano.api.utils.MoshiUtil
import com.jallano.lib.common.datamodel.MapLocationInfo
import com.jallano.module.chat.R
import com.jallano.module.chat.model.message.reply.LocationReplyQuoteBean

/**
 * 自定义位置消息
 */
class CustomLocationMessage: TUIMessageBean(){

    private var locationInfo: MapLocationInfo? = null

    fun getTitle(): String = locationInfo?.title ?: ""
    fun getDetail(): String = locationInfo?.detail ?:""
    fun getLat(): Double = locationInfo?.lat ?:0.0
    fun getLng(): Double = locationInfo?.lon ?:0.0
    fun getLocationInfo():MapLocationInfo? = locationInfo

    override fun onGetDisplayString(): String {
        return extra
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage) {
        // A parse exception is caught and ignored, so locationInfo keeps its earlier value, null
        // at first, and extra is still built from getTitle.
        try {
            locationInfo = MoshiUtil.fromJson<MapLocationInfo>((v2TIMMessage.customElem?.data ?: ByteArray(0)).toString(Charsets.UTF_8))
        } catch (e: Exception) {
        }
        extra = AppConfig.getContext().getString(R.string.chat_extra_location, getTitle())
    }

    override fun getReplyQuoteBeanClass(): Class<out TUIReplyQuoteBean<TUIMessageBean>> {
        return LocationReplyQuoteBean::class.java
    }
}
