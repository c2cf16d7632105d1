/*
 * Holds the state of a reset-password-by-SMS form as Compose State values, each backed by a
 * private mutable state that only this class writes. The update methods filter user input before
 * storing it. getSmsCode checks the phone number, sends the SMS request and then runs a one-minute
 * countdown on the button label. resetPassword reads the current field values, checks that the
 * passwords match, calls the repository and then closes the activity.
 */
package com.jallano.module.account.ui.modify.forget

import android.app.Application
import android.text.TextUtils
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.hjq.toast.Toaster
import com.jallano.lib.common.repo.CommonRepo
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.account.R
import com.jallano.module.account.repo.AccountRepo
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ForgetPasswordViewModel(app: Application) : BaseBisViewModel(app) {
    private val reGetSmsStr by lazy { getStr(R.string.account_get_re_get_code) }
    val phoneNumberHint by lazy { getStr(R.string.account_please_input_code) }
    private val getCodeBtnStr by lazy { getStr(R.string.account_get_check_code) }

    private val _isShowCountDown = mutableStateOf(false)
    val isShowCountDown: State<Boolean> get() = _isShowCountDown

    /**
     * Starts as the get-code label; the countdown replaces it with "Ns" strings and finally with
     * the re-get label.
     */
    private val _countDownTime = mutableStateOf(getCodeBtnStr)
    val countDownTime: State<String> get() = _countDownTime

    private val _phoneNumber = mutableStateOf("")
    val phoneNumber: State<String> get() = _phoneNumber

    private val _checkNumber = mutableStateOf("")
    val checkNumber: State<String> get() = _checkNumber

    private val _newPassword = mutableStateOf("")
    val newPassword: State<String> get() = _newPassword

    private val _confirmPassword = mutableStateOf("")
    val confirmPassword: State<String> get() = _confirmPassword

    // Reports the remaining seconds once per second from 59 down to 1, then 0 when finished
    private fun timeCountDownTask(callTime: (Int) -> Unit) {
        getVMScope().launch {
            for (seconds in 59 downTo 1) {
                callTime(seconds)
                delay(1000)
            }
            callTime(0)
        }
    }

    fun updatePhoneNumber(phoneNumber: String) {
        // isDigitsOnly is true for "", so clearing the field is accepted; non-digit or over-long
        // input is dropped and the previous value stays.
        if (TextUtils.isDigitsOnly(phoneNumber) && phoneNumber.length <= 11) {
            _phoneNumber.value = phoneNumber
        }
    }

    fun updateNewPassword(newPassword: String) {
        // Unlike the phone and code setters, the password setters apply no length limit.
        if (TextUtils.isDigitsOnly(newPassword)) {
            _newPassword.value = newPassword
        }
    }

    fun updateConfirmPassword(confirmPassword: String) {
        if (TextUtils.isDigitsOnly(confirmPassword)) {
            _confirmPassword.value = confirmPassword
        }
    }

    fun onCheckCodeChange(checkNumber: String) {
        if (TextUtils.isDigitsOnly(checkNumber) && checkNumber.length <= 6) {
            _checkNumber.value = checkNumber
        }
    }

    fun getSmsCode() {
        if (phoneNumber.value.isEmpty()) {
            Toaster.show(R.string.account_reset_password_phone_hint)
            return
        }
        // Only one countdown runs at a time, and this flag is what enforces it. It is set before
        // the request starts, so a second tap during the request or the countdown is ignored until
        // the countdown clears the flag at 0, or the request fails.
        if (_isShowCountDown.value) return
        _isShowCountDown.value = true
        getVMScope().launch {
            try {
                CommonRepo.getSmsCode(phoneNumber.value)
            } catch (e: Throwable) {
                // The error is rethrown after the flag is cleared, so the countdown below never
                // starts for a failed request.
                _isShowCountDown.value = false
                throw e
            }
            // For example, ticks 59 through 1 show "59s" through "1s", one second apart, and tick
            // 0 clears the flag and shows the re-get label.
            timeCountDownTask {
                if (it == 0) {
                    _isShowCountDown.value = false
                    _countDownTime.value = reGetSmsStr
                } else {
                    _countDownTime.value = "${it}s"
                }
            }
        }
    }

    fun resetPassword() {
        // The values are read here, before the coroutine starts, so edits made while the request
        // runs do not change what is sent.
        val phone = phoneNumber.value
        val code = checkNumber.value
        val password = newPassword.value
        val passwordConfirm = confirmPassword.value

        // Only equality is checked, so empty phone, code or password values still reach the
        // request.
        if (password != passwordConfirm) {
            Toaster.show(R.string.account_reset_password_password_not_same)
            return
        }

        getVMScope().launch {
            showLoading()
            AccountRepo.resetPassword(phone, code, password, passwordConfirm)
            // These lines run only if the repository call returns normally.
            Toaster.show(R.string.account_reset_password_success)
            dismissLoading()
            destroyActivity()
        }
    }
}
