/*
 * Holds one saved message and carries it between Android components through a Parcel.
 * writeToParcel writes every field in declaration order, and Creator.createFromParcel reads them
 * back in exactly that order, so a field added, removed or reordered must change in both places.
 */
package com.jallano.lib.common.datamodel

import android.os.Parcel
import android.os.Parcelable

data class CollectInfo(
    val id: String,//收藏消息id
    val type: Int,//消息类型
    val content: String,//消息内容
    val image: String,//图片
    val video: String,//视频
    val videoSnapshot: String,//视频截图
    val fileUrl: String,//文件地址
    val fileSize: String,//文件大小
    val address: String,//地址
    val lat: Double,//纬度
    val lng: Double,//经度
    val top: Boolean,//是否置顶
    val sourceUserId: String,//消息发送人
    val sourceUserName: String,//消息发送人名字
    val time: String//消息时间
) : Parcelable {
    /**
     * Codes compared against the type field; nothing shown here checks that type holds one of
     * them.
     */
    companion object {
        const val TYPE_UNKNOWN = -1
        const val TYPE_ALL = 0
        const val TYPE_TEXT = 1
        const val TYPE_IMAGE = 2
        const val TYPE_VIDEO = 3
        const val TYPE_FILE = 4
        const val TYPE_LOCATION = 5
        const val TYPE_VOICE = 6
        const val TYPE_LINK = 7
        const val TYPE_NOTE = 8

        @JvmField
        val CREATOR: Parcelable.Creator<CollectInfo> = Creator()
    }

    class Creator : Parcelable.Creator<CollectInfo> {
        override fun createFromParcel(parcel: Parcel): CollectInfo {
            // Reads mirror writeToParcel: a String, an Int, seven Strings, two Doubles, an Int for
            // top, then three Strings; each !! throws if a null string comes back.
            return CollectInfo(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<CollectInfo?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeInt(this.type)
        dest.writeString(this.content)
        dest.writeString(this.image)
        dest.writeString(this.video)
        dest.writeString(this.videoSnapshot)
        dest.writeString(this.fileUrl)
        dest.writeString(this.fileSize)
        dest.writeString(this.address)
        dest.writeDouble(this.lat)
        dest.writeDouble(this.lng)
        // Top is stored as an Int, 1 or 0, and the reader turns any nonzero value back into true.
        dest.writeInt(if(this.top) 1 else 0)
        dest.writeString(this.sourceUserId)
        dest.writeString(this.sourceUserName)
        dest.writeString(this.time)
    }

}
