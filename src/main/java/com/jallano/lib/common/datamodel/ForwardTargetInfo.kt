/*
 * Carries a forward target's id, shown name, avatar and group flag across Android Parcel
 * boundaries. writeToParcel writes the three strings and then the flag, and Creator reads them
 * back in that same order, so both must change together. CREATOR exposes Creator as a static field
 * for the Parcelable runtime.
 */
package com.jallano.lib.common.datamodel

import android.os.Parcel
import android.os.Parcelable

data class ForwardTargetInfo(
    var id: String,
    var showName: String,
    var avatar: String,
    var isGroup: Boolean
) : Parcelable {
    class Creator : Parcelable.Creator<ForwardTargetInfo> {
        override fun createFromParcel(parcel: Parcel): ForwardTargetInfo {
            // Reads fields in write order, and any nonzero int becomes true. The !! throws if a
            // string slot holds null.
            return ForwardTargetInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ForwardTargetInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(showName)
        dest.writeString(avatar)
        dest.writeInt(if (isGroup) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ForwardTargetInfo> = Creator()
    }
}
