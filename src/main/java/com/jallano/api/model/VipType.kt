/*
 * Maps integer codes or levels to VipType, falling back to NORMAL for null, unmatched or
 * non-positive input.
 */
package com.jallano.api.model

/**
 * VIP 类型枚举
 * value 0: 普通，value 1: VIP
 */
enum class VipType(val value: Int) {
    NORMAL(0),
    VIP(1);

    companion object {
        /**
         * For example, fromValue(5) gives NORMAL.
         */
        fun fromValue(value: Int?): VipType =
            entries.firstOrNull { value != null && it.value == value } ?: NORMAL

        /**
         * vipLevel > 0 表示 VIP
         */
        fun getVipTypeByLevel(vipLevel: Int): VipType =
            if (vipLevel > 0) VIP else NORMAL
    }
}
