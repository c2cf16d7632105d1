/*
 * Holds one device's details and lets Android pass them between components as a Parcelable.
 * writeToParcel writes the ten fields in declaration order, with booleans stored as ints, and
 * Creator.createFromParcel reads them back in exactly that order. Adding, removing or reordering a
 * field means both sides must change together.
 */
package com.jallano.module.account.model

import android.os.Parcel
import android.os.Parcelable

data class DeviceInfo(
    val id: String,
    val deviceId: String,
    val deviceName: String,
    val type: String,
    val selfDevice: Boolean,
    val mainDevice: Boolean,
    val ip: String,
    val address: String,
    val city: String,
    val time: String,
) : Parcelable {
    /**
     * These are the known values for type; TYPE_OTHER holds "web".
     */
    companion object {
        const val TYPE_ANDROID = "android"

        const val TYPE_IOS = "ios"

        const val TYPE_OTHER = "web"

        @JvmField
        val CREATOR: Parcelable.Creator<DeviceInfo> = Creator()
    }

    class Creator : Parcelable.Creator<DeviceInfo> {
        override fun createFromParcel(parcel: Parcel): DeviceInfo {
            return DeviceInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<DeviceInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(deviceId)
        dest.writeString(deviceName)
        dest.writeString(type)
        // For example, selfDevice = true writes 1, which createFromParcel turns back into true.
        dest.writeInt(if (selfDevice) 1 else 0)
        dest.writeInt(if (mainDevice) 1 else 0)
        dest.writeString(ip)
        dest.writeString(address)
        dest.writeString(city)
        dest.writeString(time)
    }
}
