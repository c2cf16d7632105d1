/*
 * Holds the device-management screen's state as Compose-observable values: the device list, plus
 * the entries flagged as main device and as this device. getDeviceList fetches from AccountRepo
 * and replaces all three together; the navigation methods pass the flagged entries on through
 * TheRouter. Bus events for a main-device change or a device removal trigger a refetch, so the
 * screen refreshes after those actions.
 */
package com.jallano.module.account.ui.setting.device

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.therouter.TheRouter
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.account.model.DeviceInfo
import com.jallano.module.account.repo.AccountRepo
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DeviceManageViewModel(val app: Application): BaseBisViewModel(app) {

    private val _deviceInfoList = mutableStateListOf<DeviceInfo>()
    /**
     * Returns the snapshot list itself, so callers' edits are also observed by Compose.
     */
    val deviceInfoList: MutableList<DeviceInfo>
        get() = _deviceInfoList

    private val _mainDeviceInfo = mutableStateOf<DeviceInfo?>(null)
    val mainDeviceInfo: State<DeviceInfo?> = _mainDeviceInfo

    private val _selfDeviceInfo = mutableStateOf<DeviceInfo?>(null)
    val selfDeviceInfo: State<DeviceInfo?> = _selfDeviceInfo

    init {
        registerEvents()
    }

    fun getDeviceList() {
        getVMScope().launch {
            val resp = AccountRepo.getDeviceList().map { it.toDeviceInfo() }
            // If no device carries the flag this stays null; if several do, the first in response
            // order wins.
            val mainDeviceTemp = resp.firstOrNull { it.mainDevice }
            val selfDeviceTemp = resp.firstOrNull { it.selfDevice }
            _deviceInfoList.clear()
            _deviceInfoList.addAll(resp)
            _mainDeviceInfo.value = mainDeviceTemp
            _selfDeviceInfo.value = selfDeviceTemp
        }
    }

    fun toMainDeviceActivity() {
        // Both extras are null until a fetch has completed and found flagged devices.
        TheRouter.build("account/mainDevice")
            .withParcelable("mainDevice", mainDeviceInfo.value)
            .withParcelable("selfDevice", selfDeviceInfo.value)
            .navigation()
    }

    fun toDeviceInfoActivity(deviceInfo: DeviceInfo) {
        TheRouter.build("account/deviceInfo")
            .withString("deviceId", deviceInfo.id)
            .withParcelable("selfDevice", selfDeviceInfo.value)
            .navigation()
    }

    override fun registerEvents() {
        getVMScope().launch {

            // Each bus subscription gets its own child coroutine so neither collector blocks the
            // other.
            launch {
                FlowBus.autoRemoveCollect<Unit>("Account-setMainDeviceSuccess").collectLatest {
                    getDeviceList()
                }
            }

            launch {
                FlowBus.autoRemoveCollect<Unit>("Account-removeDeviceSuccess").collectLatest {
                    getDeviceList()
                }
            }

        }
    }

}
