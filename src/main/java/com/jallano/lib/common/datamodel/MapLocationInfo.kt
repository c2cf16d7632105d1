/*
 * Holds a map location's title, detail text, latitude and longitude, plus a businessID tag that
 * defaults to "location". It is both Parcelable and Serializable. writeToParcel writes title,
 * detail, lat, lon and businessID in that order, and Creator reads them back in the same order, so
 * the two must stay aligned.
 */
package com.jallano.lib.common.datamodel

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * 地图位置数据模型
 */
data class MapLocationInfo(val title: String, val detail: String, val lat: Double, val lon: Double, var businessID: String = "location") : Parcelable, Serializable {

    companion object{

        /**
         * A new instance is built on each read, so callers never share or mutate one object
         * through businessID.
         */
        val defaultLocationInfo: MapLocationInfo
            get() {
                return MapLocationInfo("","",0.0,0.0)
            }

        @JvmField
        val CREATOR: Parcelable.Creator<MapLocationInfo> = Creator()
    }

    class Creator : Parcelable.Creator<MapLocationInfo> {
        override fun createFromParcel(parcel: Parcel): MapLocationInfo {
            return MapLocationInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MapLocationInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(detail)
        dest.writeDouble(lat)
        dest.writeDouble(lon)
        dest.writeString(businessID)
    }
}
