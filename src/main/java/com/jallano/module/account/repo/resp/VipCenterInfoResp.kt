/*
 * Holds the VIP center response as Gson fills it, with every field nullable, and turns it into the
 * non-null VipCenterInfo model. toVipCenterInfo maps the top-level fields and hands each product
 * to Product.toVipCard and each icon to Icon.toVipPrivilege, so the nested converters run through
 * it. Missing strings become "", a missing level becomes 0 and missing lists become empty lists,
 * so the model never carries nulls.
 */
package com.jallano.module.account.repo.resp

import com.google.gson.annotations.SerializedName
import com.jallano.module.account.model.VipCenterInfo

data class VipCenterInfoResp(
    @SerializedName("avatar")
    val avatar: String?,
    @SerializedName("icon")
    val icon: List<Icon>?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("isVip")
    val isVip: Int?,
    @SerializedName("level")
    val level: Int?,
    @SerializedName("nickname")
    val nickname: String?,
    @SerializedName("products")
    val products: List<Product>?,
    @SerializedName("time")
    val time: String?,
    @SerializedName("upgradeMessage")
    val upgradeMessage: String?,
) {
    data class Icon(
        @SerializedName("detailImage")
        val detailImage: String?,
        @SerializedName("detailName")
        val detailName: String?,
        @SerializedName("image")
        val image: String?,
        @SerializedName("name")
        val name: String?,
    ) {
        /**
         * Maps detailName and detailImage to the description and detail image, image to the list icon;
         * nulls become "".
         */
        fun toVipPrivilege(): VipCenterInfo.VipPrivilege {
            return VipCenterInfo.VipPrivilege(
                name = name ?: "",
                image = image ?: "",
                desc = detailName ?: "",
                detailImage = detailImage ?: ""
            )
        }
    }

    data class Product(
        @SerializedName("createtime")
        val createtime: Int?,
        @SerializedName("gold")
        val gold: String?,
        @SerializedName("id")
        val id: String?,
        @SerializedName("image")
        val image: String?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("status")
        val status: String?,
        @SerializedName("tian")
        val tian: Int?,
        @SerializedName("type")
        val type: Int?,
    ) {
        /**
         * Keeps only id, name and gold, with gold passed on as the price text. createtime, image,
         * status, tian and type are not carried into the card, and nulls become "".
         */
        fun toVipCard(): VipCenterInfo.VipCardInfo {
            return VipCenterInfo.VipCardInfo(
                id = id ?: "",
                name = name ?: "",
                price = gold ?: "",
            )
        }
    }

    fun toVipCenterInfo(): VipCenterInfo {
        // isVip is read as a code: null or any non-zero value counts as VIP, and only 2 also marks
        // it expired. So 0 gives false/false, 1 gives true/false and 2 gives true/true.
        return VipCenterInfo(
            isVip = isVip == null || isVip != 0,
            vipLevel = level ?: 0,
            vipExpired = isVip == 2,
            expiredTime = time ?: "",
            upgradeMessage = upgradeMessage ?: "",
            vipCardList = products?.map { it.toVipCard() } ?: emptyList(),
            privilegeList = icon?.map { it.toVipPrivilege() } ?: emptyList()
        )
    }
}
