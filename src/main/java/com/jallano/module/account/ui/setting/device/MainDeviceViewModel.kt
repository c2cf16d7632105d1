/*
 * Drives a screen that makes this device the account's main device after SMS verification. The UI
 * feeds in the main and current device through the update methods and toggles the confirm and
 * verify dialogs. getCode requests an SMS code for the user's mobile and starts a countdown that
 * drives the button label. setMainDevice then verifies the entered code, sets the current device
 * as main and broadcasts success on FlowBus. Every mutable state field is private and exposed only
 * as a read-only State.
 */
package com.jallano.module.account.ui.setting.device

import android.app.Application
import android.text.TextUtils
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.repo.CommonRepo
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.account.R
import com.jallano.module.account.model.DeviceInfo
import com.jallano.module.account.repo.AccountRepo
import com.jallano.module.account.utils.AccountUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 设置成主设备
 */
class MainDeviceViewModel(val app: Application) : BaseBisViewModel(app) {
    /**
     * Read on first access, which happens in init when the phone number is filled in.
     */
    private val userInfo by lazy {
        AccountUtil.user
    }
    // 主设备
    private val _mainDeviceInfo = mutableStateOf<DeviceInfo?>(null)
    val mainDeviceInfo: State<DeviceInfo?> = _mainDeviceInfo
    // 本设备
    private val _selfDeviceInfo = mutableStateOf<DeviceInfo?>(null)
    val selfDeviceInfo: State<DeviceInfo?> = _selfDeviceInfo
    private val getCodeBtnStr by lazy { getStr(R.string.account_get_check_code) }
    private val reGetSmsStr by lazy { getStr(R.string.account_get_re_get_code) }

    private val _showConfirmDialog = mutableStateOf(false)
    val showConfirmDialog: State<Boolean> = _showConfirmDialog

    private val _showVerifyDialog = mutableStateOf(false)
    val showVerifyDialog: State<Boolean> = _showVerifyDialog

    //输入手机号
    private val _phone = mutableStateOf("")
    val phone: State<String> = _phone
    //校验码
    private val _checkNumber = mutableStateOf("")
    val checkNumber: State<String> = _checkNumber
    //显示倒计时
    private val _isShowCountDown = mutableStateOf(false)
    val isShowCountDown: State<Boolean> = _isShowCountDown
    //倒计时
    private val _countDownTime = mutableStateOf(getCodeBtnStr)
    val countDownTime: State<String> = _countDownTime

    init {
        // The phone number comes from the stored user, and no method here changes it afterwards.
        _phone.value = userInfo.mobile
    }
    fun updateMainDevice(mainDevice: DeviceInfo?) {
        _mainDeviceInfo.value = mainDevice
    }
    fun updateSelfDevice(mainDevice: DeviceInfo?) {
        _selfDeviceInfo.value = mainDevice
    }

    fun updateConfirmDialogVisible(visible: Boolean) {
        _showConfirmDialog.value = visible
    }
    fun updateVerifyDialogVisible(visible: Boolean) {
        _showVerifyDialog.value = visible
    }

    fun updateCheckNumber(checkNumber: String)  {
        // Input that fails this check is dropped and the old value stays. For example, "12a" and
        // "1234567" are ignored, while an empty string passes, so the field can still be cleared.
        if (TextUtils.isDigitsOnly(checkNumber) && checkNumber.length <= 6) {
            _checkNumber.value = checkNumber
        }
    }

    /**
     * 获取验证码
     */
    fun getCode() {
        // Stops a second SMS request while a countdown is still running.
        if (_isShowCountDown.value) return

        getVMScope().launch { // 在 ViewModel 的协程作用域中启动协程
            showLoading()
            CommonRepo.getSmsCode(_phone.value)
            dismissLoading()

            // The countdown starts only after getSmsCode has returned.
            _isShowCountDown.value = true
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

    // 开始倒计时
    private fun timeCountDownTask(callTime: (Int) -> Unit) {
        getVMScope().launch {
            // Ticks run from 59 down to 1, one second apart, so the label shows "59s" first. The
            // final call with 0 hides the countdown and switches the label to the re-get text.
            for (i in 59 downTo 1) {
                callTime(i)
                delay(1000)
            }
            callTime(0)
        }
    }

    /**
     * 设置成主设备
     */
    fun setMainDevice() {
        val device = selfDeviceInfo.value ?: return
        val smsCode = checkNumber.value
        getVMScope().launch {
            showLoading()

            // The code is verified before the device is changed. The dialog and main-device state
            // are updated only after both calls return.
            AccountRepo.verifySmsCode(smsCode)
            AccountRepo.setMainDevice(device.id)
            updateVerifyDialogVisible(false)
            updateMainDevice(device)

            // Listeners subscribe by this exact key string.
            FlowBus.emit("Account-setMainDeviceSuccess", Unit)

            dismissLoading()
        }
    }

}
