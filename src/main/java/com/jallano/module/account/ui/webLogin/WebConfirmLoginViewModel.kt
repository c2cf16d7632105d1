/*
 * Confirms a web login for a QR code value. In the view model scope it shows loading, calls
 * AccountRepo.webLogin, shows a toast, hides loading and then closes the activity.
 */
package com.jallano.module.account.ui.webLogin

import android.app.Application
import com.hjq.toast.Toaster
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.account.repo.AccountRepo
import kotlinx.coroutines.launch

class WebConfirmLoginViewModel(app: Application) : BaseBisViewModel(app) {

    fun loginWeb(qrcode: String) {
        getVMScope().launch {
            showLoading()
            AccountRepo.webLogin(qrcode)
            Toaster.show("登录授权成功")
            dismissLoading()
            destroyActivity()
        }
    }

}
