/*
 * Immutable record of one sent coupon: recipient id, name, avatar, coupon name and time.
 */
package com.jallano.module.account.model

data class VipCouponSendHistoryInfo(
    val id: String,
    val userId: String,
    val username: String,
    val avatar: String,
    val couponName: String,
    val time: String
)
