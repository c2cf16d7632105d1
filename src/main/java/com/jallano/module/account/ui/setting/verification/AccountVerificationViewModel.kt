/*
 * Holds the Compose state for an account verification screen: the SMS code, a new phone number, a
 * new password and the get-code button label. getSmsCode sends a code to the stored user's mobile
 * and then drives a per-second countdown on the button label. verifySmsCode, modifyPhone and
 * modifyPassword each send the entered code to AccountRepo and then close the screen. modifyPhone
 * also saves the new number locally and emits a refresh event on FlowBus.
 */
package com.jallano.module.account.ui.setting.verification

import android.app.Application
import android.text.TextUtils
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.therouter.TheRouter
import com.jallano.api.model.UserInfo
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.repo.CommonRepo
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.account.R
import com.jallano.module.account.repo.AccountRepo
import com.jallano.module.account.utils.AccountUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AccountVerificationViewModel(app: Application) : BaseBisViewModel(app) {

    /** 验证码发送成功重新获取验证码文案 */
    private val reGetSmsStr by lazy { getStr(R.string.account_get_re_get_code) }

    val phoneNumberHint by lazy { getStr(R.string.account_please_input_code) }

    /** 获取验证码 */
    private val getCodeBtnStr by lazy { getStr(R.string.account_get_check_code) }

    /**
     * Seeded once from AccountUtil.user when the view model is built; this class never reassigns
     * it, so modifyPhone's save does not show up here.
     */
    private val _userInfo: MutableState<UserInfo> = mutableStateOf(AccountUtil.user)
    val userInfo: State<UserInfo> = _userInfo

    private val _checkNumber = mutableStateOf("")    //验证码

    val checkNumber: State<String> = _checkNumber

    private val _isShowCountDown = mutableStateOf(false)

    val isShowCountDown: State<Boolean> = _isShowCountDown

    /**
     * The label goes from the get-code text to "Ns" during the countdown and then to the re-get
     * text; it is never set back to the first text.
     */
    private val _countDownTime = mutableStateOf(getCodeBtnStr)

    val countDownTime: State<String> = _countDownTime

    private val _newPhone = mutableStateOf("")

    val newPhone: State<String> = _newPhone

    private val _newPassword = mutableStateOf("")

    val newPassword: State<String> = _newPassword

    /**
     * Calls callTime with 59 down to 1, one second apart, then with 0 a second later, so the run
     * lasts 59 seconds: "59s" shows at once and "1s" at 58 seconds.
     */
    private fun timeCountDownTask(callTime: (time: Int) -> Unit) {
        getVMScope().launch {
            for (time in 59 downTo 1) {
                callTime(time)
                delay(1000)
            }
            callTime(0)
        }
    }

    fun updateNewPhone(newPhone: String) {
        // isDigitsOnly is true for an empty string, so clearing the field is accepted; input with
        // a non-digit or more than 11 characters is dropped whole and the old value stays.
        if (TextUtils.isDigitsOnly(newPhone) && newPhone.length <= 11) {
            _newPhone.value = newPhone
        }
    }

    fun updateNewPassword(newPassword: String) {
        // Unlike the phone and code fields, this one has no length cap.
        if (TextUtils.isDigitsOnly(newPassword)) {
            _newPassword.value = newPassword
        }
    }

    fun onCheckCodeChange(checkNumber: String) {
        if (TextUtils.isDigitsOnly(checkNumber) && checkNumber.length <= 6) {
            _checkNumber.value = checkNumber
        }
    }

    fun getSmsCode() {
        // The flag is set before launching so a second tap during the request or countdown returns
        // here; it is cleared when the countdown reaches 0 or when the request fails.
        if (_isShowCountDown.value) {
            return
        }
        _isShowCountDown.value = true
        getVMScope().launch {
            // Sends the code to the current user's stored mobile, not to the new phone field.
            val userPhone = userInfo.value.mobile
            try {
                CommonRepo.getSmsCode(userPhone)
            } catch (e: Throwable) {
                _isShowCountDown.value = false
                // The countdown never starts, and the error is rethrown to the scope.
                throw e
            }
            //开始倒计时
            timeCountDownTask { time ->
                if (time == 0) {
                    _isShowCountDown.value = false
                    _countDownTime.value = reGetSmsStr
                } else {
                    _countDownTime.value = "${time}s"
                }
            }
        }
    }

    fun verifySmsCode() {
        getVMScope().launch {
            showLoading()
            // If this throws, the coroutine ends before the navigation and the remaining steps.
            AccountRepo.verifySmsCode(checkNumber.value)
            TheRouter.build("account/modifyUserPhone").navigation()
            dismissLoading()
            destroyActivity()
        }
    }

    fun modifyPhone() {
        // The values are read before the launch, so edits made during the request don't change
        // what is sent.
        val newMobile = newPhone.value
        val smsCode = checkNumber.value
        getVMScope().launch {
            showLoading()
            AccountRepo.modifyUserPhone(newMobile, smsCode)
            // Only the mobile changes in the saved copy; the event then tells listeners to reload
            // user info.
            AccountUtil.saveUser(AccountUtil.user.copy(mobile = newMobile))
            FlowBus.emit("Account-refreshUserInfo", Unit)
            dismissLoading()
            destroyActivity()
        }
    }

    fun modifyPassword() {
        val password = newPassword.value
        val smsCode = checkNumber.value
        getVMScope().launch {
            showLoading()
            AccountRepo.modifyUserPassword(password, smsCode)
            dismissLoading()
            destroyActivity()
        }
    }
}
