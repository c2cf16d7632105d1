package com.jallano.module.account.ui.setting.cancel

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.jallano.api.service.LoginService
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.account.R
import com.jallano.module.account.repo.AccountRepo
import com.therouter.TheRouter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Cancelling the account: the confirm button unlocks after a countdown, the confirm dialog sends
 * the cancellation and opens the success page, whose confirm logs out.
 */
class CancelAccountViewModel(app: Application) : BaseBisViewModel(app) {

    private val _enable = mutableStateOf(false)
    val enable: State<Boolean> = _enable

    private val _timeStr = mutableStateOf("")
    val timeStr: State<String> = _timeStr

    private val _showConfirmDialog = mutableStateOf(false)
    val showConfirmDialog: State<Boolean> = _showConfirmDialog

    /** Counts down from 10 seconds on the button, then enables it. */
    fun startTime() {
        // Each call starts its own countdown.
        getVMScope().launch {
            // Ten ticks of one second each: the text shows 10 down to 1 seconds left and the
            // button unlocks after about ten seconds.
            for (i in 10 downTo 1) {
                _timeStr.value = getStr(R.string.account_cancel_confirm_countdown).format(i)
                delay(1000)
            }
            _timeStr.value = getStr(R.string.account_cancel_confirm)
            _enable.value = true
        }
    }

    fun updateShowConfirmDialog(show: Boolean) {
        _showConfirmDialog.value = show
    }

    /**
     * The success page opens only after the call returns; an exception from it stops everything
     * after it.
     */
    fun cancelAccount() {
        getVMScope().launch {
            showLoading()
            AccountRepo.cancelAccount()
            dismissLoading()
            TheRouter.build("account/cancelAccountSuccess").navigation()
            destroyActivity()
        }
    }

    /** The account is gone: the user is logged out and the app returns to the login page. */
    fun confirmCancelAccount() {
        getVMScope().launch {
            // With no LoginService registered, get gives null and only the page closes.
            TheRouter.get(LoginService::class.java)?.logout()
            destroyActivity()
        }
    }
}
