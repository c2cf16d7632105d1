/*
 * Gson-mapped report category; toReportType keeps only the complaint text.
 */
package com.jallano.module.account.repo.resp

import com.google.gson.annotations.SerializedName
import com.jallano.module.account.model.ReportType

data class ReportTypeResp(
    @SerializedName("complaintType")
    val complaintType: String?,
    @SerializedName("type")
    val type: Int?
) {
    /**
     * The numeric type is dropped, and a null complaint text becomes an empty string.
     */
    fun toReportType(): ReportType {
        return ReportType(
            complaintType ?: ""
        )
    }
}
