/*
 * Models a picture or a video as Parcelable values that can be passed through Android parcels;
 * each subclass writes its strings, and its own CREATOR reads them back in the same order.
 */
package com.jallano.api.model

import android.os.Parcel
import android.os.Parcelable

sealed class MediaInfo : Parcelable{

    data class Image(val path: String) : MediaInfo() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(path)
        }

        class Creator : Parcelable.Creator<Image> {
            override fun createFromParcel(parcel: Parcel): Image = Image(parcel.readString()!!)
            override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup
             * requires.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<Image> = Creator()
        }
    }

    data class Video(val snapshotPath: String, val videoPath: String) : MediaInfo() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(snapshotPath)
            dest.writeString(videoPath)
        }

        class Creator : Parcelable.Creator<Video> {
            /**
             * Reads snapshotPath first and then videoPath, matching the write order in
             * writeToParcel; a null string read here throws at the !!.
             */
            override fun createFromParcel(parcel: Parcel): Video = Video(parcel.readString()!!, parcel.readString()!!)
            override fun newArray(size: Int): Array<Video?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Video> = Creator()
        }
    }


}
