/*
 * Submits feedback in one view-model coroutine: images are uploaded in order via FileRepo, their
 * URLs go with the text to AccountRepo, then a toast shows and the screen closes.
 */
package com.jallano.module.account.ui.feedback

import android.app.Application
import com.hjq.toast.Toaster
import com.jallano.lib.common.repo.FileRepo
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.account.R
import com.jallano.module.account.repo.AccountRepo
import kotlinx.coroutines.launch

class FeedbackViewModel(app: Application) : BaseBisViewModel(app) {

    fun submitImageFeedback(feedbackContent: String, imageList: List<String>) {
        getVMScope().launch {
            showLoading()
            // Upload each image first, then submit the feedback with the resulting URLs
            val imageUrlList = mutableListOf<String>()
            imageList.forEach {
                val uploadBean = FileRepo.uploadImage(it)
                // An upload with no URL adds an empty string, so the URL list keeps the same
                // length and order as imageList.
                imageUrlList.add(uploadBean.url ?: "")
            }
            AccountRepo.feedback(feedbackContent, imageUrlList)
            Toaster.show(R.string.account_feedback_submit_success)
            dismissLoading()
            destroyActivity()
        }
    }

    fun submitContactFeedback(feedbackContent: String, contactContent: String) {

    }
}
