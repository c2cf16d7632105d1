/*
 * Carries a WeChat payment status code and an optional error message across a Parcel, writing and
 * reading the two fields in the same order.
 */
package com.jallano.lib.pay.model

import android.os.Parcel
import android.os.Parcelable

data class WeChatPayResult(
    val status: Int,
    val errorMsg: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    /**
     * Writes status and then errorMsg, the same order createFromParcel reads them back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(status)
        dest.writeString(errorMsg)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<WeChatPayResult> = Creator()
    }

    class Creator : Parcelable.Creator<WeChatPayResult> {
        override fun createFromParcel(parcel: Parcel): WeChatPayResult {
            return WeChatPayResult(
                status = parcel.readInt(),
                errorMsg = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<WeChatPayResult?> {
            return arrayOfNulls<WeChatPayResult>(size)
        }
    }

}
