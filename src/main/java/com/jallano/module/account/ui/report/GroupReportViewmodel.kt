package com.jallano.module.account.ui.report

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.hjq.toast.Toaster
import com.jallano.lib.common.repo.FileRepo
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.account.R
import com.jallano.module.account.model.ReportType
import com.jallano.module.account.repo.AccountRepo
import com.jallano.module.account.repo.req.ReportReq
import kotlinx.coroutines.launch

/**
 * Reports a user (type 1), a group (2) or a moment (3) with the given id: the reasons the server
 * offers for that type, the one picked, and the report with its description and pictures.
 */
class GroupReportViewmodel(app: Application) : BaseBisViewModel(app) {

    /**
     * Set only by getReportTypeList, so that must run before reportSubmit; until then the report
     * would carry an empty id.
     */
    private var id = ""

    private val _type = mutableStateOf(1)
    val type: State<Int> = _type

    val reportTypeList = mutableStateListOf<ReportType>()

    private val _selectedReportType = mutableStateOf<ReportType?>(null)
    val selectedReportType: State<ReportType?> = _selectedReportType

    fun getReportTypeList(id: String, type: Int) {
        this.id = id
        _type.value = type
        getVMScope().launch {
            // The list is fetched first and swapped in whole, so the shown reasons change in one
            // step.
            val list = AccountRepo.getReportTypeList(type).map { it.toReportType() }
            reportTypeList.clear()
            reportTypeList.addAll(list)
        }
    }

    fun onClickReportType(reportType: ReportType) {
        _selectedReportType.value = reportType
    }

    /** The pictures are uploaded first, then the report goes with their addresses. */
    fun reportSubmit(content: String, imagePaths: List<String>) {
        // Nothing happens until a reason is picked.
        val reportType = selectedReportType.value ?: return
        getVMScope().launch {
            showLoading()
            // Uploads run one after another in imagePaths order; a picture with no address keeps
            // its place with an empty string.
            val images = imagePaths.map { FileRepo.uploadImage(it).url ?: "" }
            AccountRepo.report(ReportReq(reportType.name, content, images, id, type.value))
            Toaster.show(R.string.account_report_success)
            dismissLoading()
            // The page closes only after the report call has returned.
            destroyActivity()
        }
    }
}
