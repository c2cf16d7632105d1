/*
 * Result record for a QR code, where type holds one of the TYPE_ constants and qrcode holds the
 * code string.
 */
package com.jallano.lib.common.datamodel

data class QrcodeResult(
    val id:String,
    val name:String,
    val avatar:String,
    val type:Int,
    val joined:Boolean,
    val qrcode:String
) {

    companion object {
        const val TYPE_UNKNOWN = 0
        const val TYPE_USER = 1
        const val TYPE_GROUP = 2
        const val TYPE_LOGIN = 3
    }
}
