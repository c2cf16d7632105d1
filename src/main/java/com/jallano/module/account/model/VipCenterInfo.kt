/*
 * Immutable VIP center snapshot: membership status, level and expiry, upgrade message, purchasable
 * cards, and privileges shown with images and descriptions.
 */
package com.jallano.module.account.model

data class VipCenterInfo(
    val isVip: Boolean,
    val vipLevel: Int,
    val vipExpired: Boolean,
    val expiredTime: String,
    val upgradeMessage: String,
    val vipCardList: List<VipCardInfo>,
    val privilegeList: List<VipPrivilege>
) {
    data class VipCardInfo(
        val id: String,
        val name: String,
        val price: String,
    )

    /**
     * Nested so that VipPrivilegeDialogInfo can reuse this privilege type.
     */
    data class VipPrivilege(
        val name: String,
        val image: String,
        val desc: String,
        val detailImage: String
    )
}
