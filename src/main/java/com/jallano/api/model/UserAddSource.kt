/*
 * Maps integer codes to ways a user was added; fromSource treats unknown or null codes as ID.
 */
package com.jallano.api.model

enum class UserAddSource( val source : Int) {
    ID(1),PHONE(2),QRCODE(3),BUSINESS_CARD(4),GROUP(5),COMMUNITY(6),YT(7);
    companion object {
        fun fromSource(source: Int?): UserAddSource {
            return values().firstOrNull { it.source == source } ?: ID
        }
    }
}
