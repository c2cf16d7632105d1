/*
 * Holds one user's profile and session fields as an immutable Parcelable data class whose defaults
 * are empty strings, zero and false. writeToParcel writes the fields one by one in declaration
 * order, and CREATOR reads them back in that same order. Any field added or moved must therefore
 * change both lists together.
 */
package com.jallano.api.model

import android.os.Parcel
import android.os.Parcelable

data class UserInfo(
    val userId: String = "",
    val ylId: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val gender: Int = 0,
    val birthday: String = "",
    val bio: String = "",
    val token: String = "",
    val mobile: String = "",
    val imToken: String = "",
    val qrcode: String = "",
    val teenPassword: String = "",
    val twoStepCheckOn: Boolean = false,
    val twoSepCheckTips: String = "",
    val vipLevel: Int = 0
) : Parcelable {

    /**
     * This is derived rather than stored or parcelled: it is true only when teenPassword holds a
     * non-whitespace character, so a value of "   " gives false.
     */
    val teenModeOn: Boolean get() = teenPassword.isNotBlank()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(ylId)
        parcel.writeString(nickname)
        parcel.writeString(avatar)
        parcel.writeInt(gender)
        parcel.writeString(birthday)
        parcel.writeString(bio)
        parcel.writeString(token)
        parcel.writeString(mobile)
        parcel.writeString(imToken)
        parcel.writeString(qrcode)
        parcel.writeString(teenPassword)
        // The Boolean is written as an int, 1 or 0, and createFromParcel turns any non-zero value
        // back into true.
        parcel.writeInt(if (twoStepCheckOn) 1 else 0)
        parcel.writeString(twoSepCheckTips)
        parcel.writeInt(vipLevel)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserInfo> {
            // These reads must match the write order exactly, with positional arguments. Each
            // non-null assertion holds because writeToParcel only writes non-null String
            // properties.
            override fun createFromParcel(parcel: Parcel): UserInfo = UserInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt()
            )

            override fun newArray(size: Int): Array<UserInfo?> = arrayOfNulls(size)
        }

        /**
         * The getter builds a new all-default instance on every access.
         */
        val defaultUserInfo get() = UserInfo()
    }
}
