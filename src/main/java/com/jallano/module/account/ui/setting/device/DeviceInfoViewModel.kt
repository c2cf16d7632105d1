/*
 * Keeps Compose state for a device detail screen: the fetched device, the user's own device and
 * whether a confirm dialog shows. The detail is loaded by getDeviceDetail. removeDevice reads its
 * id from that loaded detail, so it must come after a successful load.
 */
package com.jallano.module.account.ui.setting.device

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.account.model.DeviceInfo
import com.jallano.module.account.repo.AccountRepo
import kotlinx.coroutines.launch

class DeviceInfoViewModel(val app: Application): BaseBisViewModel(app) {

    private val _deviceInfo = mutableStateOf<DeviceInfo?>(null)
    val deviceInfo: State<DeviceInfo?> = _deviceInfo

    private val _selfDeviceInfo = mutableStateOf<DeviceInfo?>(null)
    val selfDeviceInfo: State<DeviceInfo?> = _selfDeviceInfo

    private val _showConfirmDialog = mutableStateOf(false)
    val showConfirmDialog: State<Boolean> = _showConfirmDialog

    fun updateSelfDevice(mainDevice: DeviceInfo?) {
        _selfDeviceInfo.value = mainDevice
    }

    fun updateConfirmDialogVisible(visible: Boolean) {
        _showConfirmDialog.value = visible
    }

    fun getDeviceDetail(deviceId: String) {
        getVMScope().launch {
            showLoading()
            val data = AccountRepo.getDeviceDetail(deviceId)
            // The repository result is converted before the state is set, so observers only ever
            // see a DeviceInfo or the initial null.
            _deviceInfo.value = data.toDeviceInfo()
            dismissLoading()
        }
    }

    fun removeDevice() {
        // Returns without doing anything when no detail has been loaded yet or the loaded id is
        // null.
        val id = deviceInfo.value?.id ?: return
        getVMScope().launch {
            showLoading()
            AccountRepo.removeDevice(id)
            dismissLoading()
            // Sent only after removeDevice returns and before the activity is destroyed, so other
            // listeners hear of the removal even though this screen closes.
            FlowBus.emit("Account-removeDeviceSuccess", Unit)
            destroyActivity()
        }
    }
}
