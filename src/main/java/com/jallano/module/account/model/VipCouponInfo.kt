/*
 * Immutable record of one coupon, its time and whether it was used.
 */
package com.jallano.module.account.model

data class VipCouponInfo(
    val id: String,
    val name: String,
    val time: String, // 时间
    val used: Boolean  // 状态是否已用
)
