/*
 * Serializable group settings record: QR code, member protection, calling.
 */
package com.jallano.api.model

import java.io.Serializable

data class GroupCustomInfo(
    var qrcode: String = "",
    var memberProtect: Boolean = false,
    var enableCall: Boolean = true
) : Serializable
