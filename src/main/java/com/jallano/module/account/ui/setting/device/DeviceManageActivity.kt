/*
 * Builds the account device-management screen: a main-device entry, a header with the device
 * count, and one row per device. initData asks the view model to load the device list. Content
 * reads viewModel.deviceInfoList and viewModel.mainDeviceInfo and renders both in a single
 * LazyColumn. Taps are not handled here; they are passed to the view model's toMainDeviceActivity
 * and toDeviceInfoActivity. DeviceItem draws each row and picks its icon from the device type and
 * name.
 */
package com.jallano.module.account.ui.setting.device

import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.hint
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.BoxBgItem
import com.jallano.lib.common.ui.ItemTextGo
import com.jallano.module.account.R
import com.jallano.module.account.model.DeviceInfo

class DeviceManageActivity : BaseComposeActivity() {
    private val viewModel: DeviceManageViewModel by viewModels()
    /**
     * Hands the same lazily created viewModels() instance to the base activity, so the base class
     * and this screen share one view model.
     */
    override fun getViewModel(): BaseViewModel = viewModel

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    override fun initData() {
        // The load only starts here; Content shows whatever the view model's list holds at the
        // time it is read.
        viewModel.getDeviceList()
    }

    override fun getTitleText(): String {
        return getString(R.string.account_device_manage)
    }

    @Composable
    override fun BoxScope.Content() {
        val deviceInfoList = viewModel.deviceInfoList
        // The by delegate means mainDeviceInfo is a State. remember caches that State object, not
        // its value, so each read still sees the current main device.
        val mainDeviceInfo by remember { viewModel.mainDeviceInfo }
        // Keyed on mainDeviceInfo, so the hint is rebuilt when the main device changes. A null
        // device gives the not-set text. A device with a name gives that name. A device without a
        // name falls back to the set text.
        val mainDeviceDesc by remember(mainDeviceInfo) {
            derivedStateOf {
                if (mainDeviceInfo == null) {
                    getString(R.string.account_device_manage_main_device_not_set)
                } else {
                    mainDeviceInfo?.deviceName
                        ?: getString(R.string.account_device_manage_main_device_set)
                }
            }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            LazyColumn {
                item {
                    BoxBgItem(false) {
                        ItemTextGo(
                            modifier = Modifier.fillMaxWidth(),
                            itemKey = stringResource(R.string.account_device_manage_main_device),
                            hint = mainDeviceDesc,
                        ) {
                            viewModel.toMainDeviceActivity()
                        }
                    }
                }
                item {
                    // The header formats the list size into the string resource, so three devices
                    // put 3 into the text.
                    Text(
                        text = stringResource(
                            id = R.string.account_device_manage_device_list,
                            deviceInfoList.size,
                        ),
                        modifier = Modifier.padding(start = 16.dp, top = 32.dp, bottom = 12.dp),
                        style = MaterialTheme.typography.hint,
                    )
                }
                itemsIndexed(deviceInfoList) { position, item ->
                    DeviceItem(position, deviceInfoList.size, item) {
                        viewModel.toDeviceInfoActivity(item)
                    }
                }
            }

        }

    }

    @Composable
    internal fun DeviceItem(
        position: Int,
        extra: Int,
        info: DeviceInfo,
        onClickItem: () -> Unit,
    ) {
        // Web sessions always get the PC icon; otherwise guess from keywords in the device name
        val deviceType by remember(info.type) {
            // Keyed only on info.type, so the icon is picked again only when the type changes.
            derivedStateOf {
                // A type of "web" wins before any name check, so a web session gets the PC icon
                // whatever its name.
                if (info.type == "web") {
                    R.drawable.account_ic_device_type_pc
                } else {
                    // Lowercasing makes the matching ignore case. "iPad Air" becomes "ipad air"
                    // and gets the pad icon, while "iPhone" gets the phone icon.
                    val name = info.deviceName.lowercase()
                    // Order matters: "phone" is tested before "pad", so a name containing both
                    // words shows the phone icon.
                    if (name.contains("phone")) {
                        R.drawable.account_ic_device_type_phone
                    } else if (name.contains("web")) {
                        R.drawable.account_ic_device_type_pc
                    } else if (name.contains("pad")) {
                        R.drawable.account_ic_device_type_pad
                    } else {
                        // Names that match no keyword fall back to the phone icon.
                        R.drawable.account_ic_device_type_phone
                    }
                }
            }
        }

        BoxBgItem {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onClickItem),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(deviceType),
                    contentDescription = null,
                )
                Text(text = info.deviceName)
            }
        }
    }

}
