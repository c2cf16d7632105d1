/*
 * Holds a user's privacy and messaging switches, all false by default, and moves them across
 * Android parcels. writeToParcel stores the ten flags as ints of 1 or 0 in declaration order.
 * Creator rebuilds them by reading the same ten ints in that order, so both lists must change
 * together.
 */
package com.jallano.api.model

import android.os.Parcel
import android.os.Parcelable

data class UserConfigInfo(
    val friendVerification: Boolean = false,
    val groupVerification: Boolean = false,
    val receiveMsgNotification: Boolean = false,
    /**
     * 是否启用手机查找
     */
    val enableSearchByPhone: Boolean = false,

    /**
     * 是否启用ID读取查找
     */
    val enableSearchById: Boolean = false,

    /**
     * 是否启用搜索添加
     */
    val enableAddBySearch: Boolean = false,

    /**
     * 是否启用扫码添加
     */
    val enableAddByQrcode: Boolean = false,

    /**
     * 是否启用名片添加方式
     */
    val enableAddByNameCard: Boolean = false,

    /**
     * 是否启用群聊添加方式
     */
    val enableAddByGroup: Boolean = false,

    /**
     * 是否显示正在输入...
      */
    val enableShowTyping: Boolean = false
) : Parcelable {
    class Creator : Parcelable.Creator<UserConfigInfo> {
        /**
         * Passes the ints to the constructor by position, so the nth read becomes the nth
         * property; any nonzero value reads as true, so 2 gives true.
         */
        override fun createFromParcel(parcel: Parcel) = UserConfigInfo(
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<UserConfigInfo>(size)
    }

    override fun describeContents() = 0

    /**
     * Each flag becomes 1 when true and 0 when false; adding a property here without a matching
     * read in Creator shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (friendVerification) 1 else 0)
        dest.writeInt(if (groupVerification) 1 else 0)
        dest.writeInt(if (receiveMsgNotification) 1 else 0)
        dest.writeInt(if (enableSearchByPhone) 1 else 0)
        dest.writeInt(if (enableSearchById) 1 else 0)
        dest.writeInt(if (enableAddBySearch) 1 else 0)
        dest.writeInt(if (enableAddByQrcode) 1 else 0)
        dest.writeInt(if (enableAddByNameCard) 1 else 0)
        dest.writeInt(if (enableAddByGroup) 1 else 0)
        dest.writeInt(if (enableShowTyping) 1 else 0)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserConfigInfo> = Creator()
        /**
         * This is a getter, so each access builds a new instance with every flag false, the same
         * as the constructor defaults.
         */
        val defaultUserConfig get()=UserConfigInfo(
            friendVerification = false,
            groupVerification = false,
            receiveMsgNotification = false,
            enableSearchByPhone = false,
            enableSearchById = false,
            enableAddBySearch = false,
            enableAddByQrcode = false,
            enableAddByNameCard = false,
            enableAddByGroup = false,
            enableShowTyping = false,
        )
    }
}
