package com.jallano.module.contact.ui.group.info

import android.app.Application
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.contact.repo.ContactRepo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Editing a group's notice; [modifyNoticeSuccess] gives the notice once it is saved.
 */
class GroupModifyViewModel(app: Application) : BaseBisViewModel(app) {

    private val _modifyNoticeSuccess = MutableSharedFlow<String>()
    val modifyNoticeSuccess: SharedFlow<String> = _modifyNoticeSuccess.asSharedFlow()

    /** A notice equal to [originNotice] is not sent again. */
    fun modifyGroupNotice(groupId: String, notice: String, originNotice: String) {
        getVMScope().launch {
            // An unchanged notice skips the request but still emits below, so the page reacts the
            // same way.
            if (notice != originNotice) {
                showLoading()
                ContactRepo.modifyGroupNotice(groupId, notice)
                dismissLoading()
            }
            // With no replay, only collectors active at this moment receive the notice.
            _modifyNoticeSuccess.emit(notice)
        }
    }
}
