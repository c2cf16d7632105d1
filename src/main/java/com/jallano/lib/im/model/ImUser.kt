/*
 * Parcelable user record with optional name fields, plus a display name that falls back through
 * them in a fixed order.
 */
package com.jallano.lib.im.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImUser(
    val userId: String,
    val nickName: String = "",
    val nameCard: String = "",
    val friendRemark: String = "",
    val faceUrl: String = ""
) : Parcelable {

    fun getDisplayString(): String {
        // Blank counts as missing: a blank nameCard with friendRemark Bo gives Bo, and if all
        // three are blank the userId is returned.
        return when {
            nameCard.isNotBlank() -> nameCard
            friendRemark.isNotBlank() -> friendRemark
            nickName.isNotBlank() -> nickName
            else -> userId
        }
    }
}
