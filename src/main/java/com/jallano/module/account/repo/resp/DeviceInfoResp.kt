/*
 * Gson-mapped device entry with all-nullable fields; toDeviceInfo builds a non-null DeviceInfo
 * from it.
 */
package com.jallano.module.account.repo.resp

import com.google.gson.annotations.SerializedName
import com.jallano.module.account.model.DeviceInfo

data class DeviceInfoResp(
    @SerializedName("address")
    val address: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("deviceMain")
    val deviceMain: Int?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("ip")
    val ip: String?,
    @SerializedName("isCurrentDevice")
    val isCurrentDevice: Int?,
    @SerializedName("lastLoginDevice")
    val lastLoginDevice: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("platform")
    val platform: String?,
    @SerializedName("updatetime")
    val updatetime: String?
) {
    fun toDeviceInfo(): DeviceInfo {
        // Arguments are positional, so their order must match DeviceInfo's constructor. Platform
        // is lowercased, and null gives "web" ("iOS" becomes "ios"). A flag is true only for
        // exactly 1, so 2 or null give false. Missing strings become empty.
        return DeviceInfo(
            id ?: "",
            lastLoginDevice ?: "",
            name ?: "",
            platform?.lowercase() ?: "web",
            isCurrentDevice != null && isCurrentDevice == 1,
            deviceMain != null && deviceMain == 1,
            ip ?: "",
            address ?: "",
            city ?: "",
            updatetime ?: "",
        )
    }
}
