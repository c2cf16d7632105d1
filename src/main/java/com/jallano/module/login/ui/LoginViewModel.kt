/*
 * Holds the login, register and two-step login form as Compose state, checks it and runs the
 * network calls in the view-model scope. The screen reads the read-only State properties and
 * writes through the update methods. login, register and twoStepLogin each send a request and pass
 * the response to internalLogin. internalLogin stores the user, starts the IM login, emits
 * "Login-LoginSuccess" on FlowBus and opens the home route. The collector started from init on
 * that key then closes this activity.
 */
package com.jallano.module.login.ui

import android.app.Application
import android.content.Intent
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.hjq.toast.Toaster
import com.therouter.TheRouter
import com.jallano.api.service.AccountService
import com.jallano.api.service.LoginService
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.repo.CommonRepo
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.login.R
import com.jallano.module.login.repo.LoginRepo
import com.jallano.module.login.repo.resp.LoginResp
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class LoginViewModel(val app: Application) : BaseBisViewModel(app) {

    /**
     * Both services are looked up lazily through TheRouter and may be null; each use goes through
     * ?., so a missing service skips that step without an error.
     */
    private val loginService: LoginService? by lazy { TheRouter.get(LoginService::class.java) }

    private val accountService: AccountService? by lazy { TheRouter.get(AccountService::class.java) }

    private val reGetSmsStr: String by lazy { getStr(R.string.login_register_re_get_sms_code) }

    val phoneNumberHint: String by lazy { getStr(R.string.login_register_sms_code_hint) }

    private val getCodeBtnStr: String by lazy { getStr(R.string.login_register_get_sms_code) }

    /**
     * True from the moment a code request is sent until the countdown reaches 0 or the request
     * throws; getSmsCode uses it as its guard.
     */
    private val _isShowCountDown = mutableStateOf(false)
    val isShowCountDown: State<Boolean> get() = _isShowCountDown

    /**
     * The label starts as the get-code text; once the first countdown ends it becomes reGetSmsStr
     * and never returns to the get-code text.
     */
    private val _countDownTime = mutableStateOf(getCodeBtnStr)
    val countDownTime: State<String> get() = _countDownTime

    private val _agreementChecked = mutableStateOf(false)
    val agreementChecked: State<Boolean> get() = _agreementChecked

    private val _phoneNumber = mutableStateOf("")
    val phoneNumber: State<String> get() = _phoneNumber

    private val _password = mutableStateOf("")
    val password: State<String> get() = _password

    private val _confirmPassword = mutableStateOf("")
    val confirmPassword: State<String> get() = _confirmPassword

    private val _smsCode = mutableStateOf("")
    val smsCode: State<String> get() = _smsCode

    private val _twoStepCheckTips = mutableStateOf("")
    val twoStepCheckTips: State<String> get() = _twoStepCheckTips

    init {
        registerEvents()
    }

    fun updatePhoneNumber(phone: String) {
        _phoneNumber.value = phone
    }

    fun updatePassword(password: String) {
        _password.value = password
    }

    fun updateConfirmPassword(confirmPassword: String) {
        _confirmPassword.value = confirmPassword
    }

    fun updateSmsCode(smsCode: String) {
        _smsCode.value = smsCode
    }

    fun updateAgreementChecked(checked: Boolean) {
        _agreementChecked.value = checked
    }

    fun toRegister() {
        TheRouter.build("login/register").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation()
    }

    fun toLogin() {
        destroyActivity()
    }

    fun toForgotPassword() {
        TheRouter.build("account/forgetPassword").navigation()
    }

    /**
     * Ignores the request while a countdown is running, so the code can't be re-sent before the
     * timer ends. The flag is set before the request is launched, which blocks a second tap during
     * the network call too; a failed request clears it.
     */
    fun getSmsCode() {
        if (phoneNumber.value.isEmpty()) {
            Toaster.show(R.string.login_register_phone_number_hint)
            return
        }
        if (isShowCountDown.value) {
            return
        }
        _isShowCountDown.value = true
        getVMScope().launch {
            showLoading()
            try {
                CommonRepo.getSmsCode(phoneNumber.value)
            } catch (e: Throwable) {
                _isShowCountDown.value = false
                // The flag is cleared first, then the exception is rethrown so it still leaves the
                // coroutine.
                throw e
            }
            dismissLoading()
            // The countdown starts only after getSmsCode returns.
            timeCountDownTask {
                // Ticks arrive as 59, 58 … 1, one second apart, showing "59s" down to "1s"; the
                // final 0 ends the countdown and re-enables the button.
                if (it == 0) {
                    _isShowCountDown.value = false
                    _countDownTime.value = reGetSmsStr
                } else {
                    _countDownTime.value = "${it}s"
                }
            }
        }
    }

    // Counts down from 59 seconds, then reports 0 when finished
    private fun timeCountDownTask(callTime: (Int) -> Unit) {
        getVMScope().launch {
            // callTime(59) runs at once and callTime(1) after 58 delays; one more delay then gives
            // callTime(0), so the whole countdown lasts about 59 seconds.
            for (i in 59 downTo 1) {
                callTime(i)
                delay(1000)
            }
            callTime(0)
        }
    }

    fun register() {
        val phone = phoneNumber.value
        val password = password.value
        val confirmPassword = confirmPassword.value
        val smsCode = smsCode.value
        // 判断非空
        if (phone.isBlank()) {
            Toaster.show(R.string.login_register_phone_number_hint)
            return
        }
        if (smsCode.isBlank()) {
            Toaster.show(R.string.login_register_sms_code_hint)
            return
        }
        if (password.isBlank()) {
            Toaster.show(R.string.login_register_password_hint)
            return
        }
        if (confirmPassword.isBlank()) {
            Toaster.show(R.string.login_register_password_confirm_hint)
            return
        }
        if (!agreementChecked.value) {
            Toaster.show(R.string.login_agreement_not_agree)
            return
        }

        getVMScope().launch {
            showLoading()
            val resp = LoginRepo.register(
                phone,
                password,
                confirmPassword,
                smsCode
            )
            // The register response is handled by the same path as a login, so a successful
            // registration also signs the user in and opens home.
            internalLogin(resp)
            dismissLoading()
        }
    }

    fun login() {
        val phone = phoneNumber.value
        val password = password.value
        // 判断非空
        if (phone.isBlank()) {
            Toaster.show(R.string.login_phone_number_hint)
            return
        }
        if (password.isBlank()) {
            Toaster.show(R.string.login_password_hint)
            return
        }
        if (!agreementChecked.value) {
            Toaster.show(R.string.login_agreement_not_agree)
            return
        }

        getVMScope().launch {
            showLoading()
            val resp = LoginRepo.login(phone, password)
            internalLogin(resp)
            dismissLoading()
        }
    }

    /**
     * The parameter shadows the phoneNumber property; the reply overwrites the stored phone
     * number, and a null field becomes an empty string.
     */
    fun get2StepCheckTips(phoneNumber: String) {
        getVMScope().launch {
            val resp = LoginRepo.getTwoStepCheckTips(phoneNumber)
            _twoStepCheckTips.value = resp.pwdtips ?: ""
            _phoneNumber.value = resp.mobile ?: ""
        }
    }

    /**
     * Unlike login, this sends the current phone and password without any blank or agreement
     * check.
     */
    fun twoStepLogin() {
        val phoneNumber = phoneNumber.value
        val password = password.value
        getVMScope().launch {
            showLoading()
            val resp = LoginRepo.twoStepCheckLogin(phoneNumber, password)
            internalLogin(resp)
            dismissLoading()
        }
    }

    /**
     * Steps run in order: IM login, save the user, then a separate coroutine for fetchUserInfo so
     * it does not hold up the rest, then fetchUserConfig inline. The success event and navigation
     * come last, and the caller's dismissLoading only runs after all of them.
     */
    private suspend fun internalLogin(resp: LoginResp) {
        val userInfo = resp.toUserInfo()

        loginService?.imLogin(userInfo.userId, userInfo.imToken)

        accountService?.saveUser(userInfo)
        // 即时 刷新用户信息
        getVMScope().launch {
            accountService?.fetchUserInfo()
        }
        // 获取用户配置信息
        accountService?.fetchUserConfig()

        // Emitted before navigating home; registerEvents collects this key and destroys the
        // current activity in response.
        FlowBus.emit("Login-LoginSuccess", Unit)

        TheRouter.build("home/main").navigation()
    }

    override fun registerEvents() {
        getVMScope().launch {
            // collectLatest cancels a still-running handler when a newer event arrives, so only
            // the latest success is acted on.
            launch {
                FlowBus.autoRemoveCollect<Unit>("Login-LoginSuccess")
                    .collectLatest {
                        destroyActivity()
                    }
            }
        }
    }
}
