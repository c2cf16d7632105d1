/*
 * Shows the details of one device (name, source platform, time, address and IP) and, when the
 * device passed in as "selfDevice" is marked main, a remove action guarded by a confirmation
 * dialog. The self device is read lazily from the launching intent. initData hands it and deviceId
 * to DeviceInfoViewModel, which holds the detail, the self device and the dialog flag as
 * observable state. Content reads those states, so any change the view model makes redraws the
 * screen. Clicking remove only raises the dialog flag. The view model's removeDevice runs only
 * from the dialog's confirm button, after the flag is cleared.
 */
package com.jallano.module.account.ui.setting.device

import android.os.Build
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.inputHint
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.getSecondary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.ui.theme.smallTitleText
import com.jallano.lib.base.ui.theme.btnDisableBg
import com.jallano.lib.base.ui.theme.TEXT_FFFFFFFF
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.ConfirmDialog
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.account.R
import com.jallano.module.account.model.DeviceInfo

class DeviceInfoActivity : BaseComposeActivity() {

    /**
     * Created through the activity's viewModels delegate, so one instance is shared by initData,
     * Content and the base class via getViewModel.
     */
    private val deviceViewModel: DeviceInfoViewModel by viewModels()
    override fun getViewModel(): BaseViewModel {
        return deviceViewModel
    }

    override fun getTitleText(): String {
        return getString(R.string.account_device_info_title)
    }

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.secondaryBg
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.secondaryBg
    }

    /**
     * Parsed on first access, which in this class is initData. A missing intent or extra gives
     * null. On API levels below UPSIDE_DOWN_CAKE the deprecated untyped call is used, and the safe
     * cast turns an extra of another type into null instead of throwing.
     */
    private val originalSelfDeviceInfo: DeviceInfo? by lazy {
        intent?.let { intent ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                intent.getParcelableExtra("selfDevice", DeviceInfo::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra("selfDevice") as? DeviceInfo
            }
        }
    }
    /**
     * getDeviceDetail receives whatever value this holds at the moment initData runs, so any
     * assignment has to happen before that call.
     */
    var deviceId = ""

    /**
     * Both requests go to the view model. Content shows nothing but the dialog until the view
     * model's deviceInfo state becomes non-null.
     */
    override fun initData() {
        deviceViewModel.getDeviceDetail(deviceId)
        deviceViewModel.updateSelfDevice(originalSelfDeviceInfo)
    }

    @Composable
    override fun BoxScope.Content() {
        // These are delegated State reads of the view model's own state objects. Remember keeps
        // the same object across recompositions, and reading them subscribes Content to their
        // changes.
        val showConfirmDialog by remember { deviceViewModel.showConfirmDialog }
        val deviceInfo by remember { deviceViewModel.deviceInfo }
        val selfDeviceInfo by remember { deviceViewModel.selfDeviceInfo }
        // Recomputed only when deviceInfo's type changes. For example, "ios" maps to the iOS
        // label, while null, or any value other than android, ios or web such as "linux", falls
        // back to the other label.
        val sourceRes by remember {
            derivedStateOf {
                when (deviceInfo?.type) {
                    "android" -> R.string.account_device_info_source_android
                    "ios" -> R.string.account_device_info_source_ios
                    "web" -> R.string.account_device_info_source_web
                    else -> R.string.account_device_info_source_other
                }
            }
        }
        // While the detail is still null, the whole column is skipped. The ConfirmDialog below is
        // still composed, because it sits outside this branch.
        if (deviceInfo != null) {
            Column(
                Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp)
            ) {
                Text(
                    stringResource(R.string.account_device_info_name),
                    Modifier.padding(top = 33.dp),
                    style = MaterialTheme.typography.inputHint
                )
                // Missing fields on a loaded device render as empty text rather than hiding the
                // row, so each label always keeps its value line.
                Text(
                    deviceInfo?.deviceName ?: "", Modifier.padding(top = 8.dp),
                    style = MaterialTheme.typography.primary
                )
                Text(
                    stringResource(R.string.account_device_info_source),
                    Modifier.padding(top = 33.dp),
                    style = MaterialTheme.typography.inputHint
                )
                Text(
                    stringResource(sourceRes), Modifier.padding(top = 8.dp),
                    style = MaterialTheme.typography.primary
                )
                Text(
                    stringResource(R.string.account_device_info_time),
                    Modifier.padding(top = 33.dp),
                    style = MaterialTheme.typography.inputHint
                )
                Text(
                    deviceInfo?.time ?: "", Modifier.padding(top = 8.dp),
                    style = MaterialTheme.typography.primary
                )


                Text(
                    stringResource(R.string.account_device_info_address),
                    Modifier.padding(top = 33.dp),
                    style = MaterialTheme.typography.inputHint
                )
                Text(
                    deviceInfo?.address ?: "", Modifier.padding(top = 8.dp),
                    style = MaterialTheme.typography.primary
                )

                Text(
                    stringResource(R.string.account_device_info_ip),
                    Modifier.padding(top = 33.dp),
                    style = MaterialTheme.typography.inputHint
                )
                Text(
                    deviceInfo?.ip ?: "", Modifier.padding(top = 8.dp),
                    style = MaterialTheme.typography.primary
                )


                // The remove area appears only when the self device is flagged main. If that flag
                // is false or the self device is null, the screen stays read-only.
                if (selfDeviceInfo?.mainDevice == true) {
                    // A main device cannot be removed here. It gets a grey, non-clickable button
                    // plus a text explaining why, while every other device gets the active variant
                    // below.
                    if (deviceInfo?.mainDevice == true) {
                        Column(
                            Modifier.fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Box(
                                Modifier
                                    .padding(top = 36.dp)
                                    .fillMaxWidth()
                                    .height(48.dp)
                                    .background(
                                        MaterialTheme.colorScheme.btnDisableBg,
                                        RoundedCornerShape(8.dp)
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    stringResource(R.string.account_device_info_remove),
                                    color = TEXT_FFFFFFFF,
                                    style = MaterialTheme.typography.bodyLarge
                                )
                            }

                            Text(
                                stringResource(R.string.account_device_info_disable_remove_desc),
                                modifier = Modifier.padding(top = 12.dp),
                                style = getSecondary(typography = MaterialTheme.typography)
                            )
                        }
                    } else {
                        // The click handler sits on the whole column, so tapping the description
                        // text under the button also opens the dialog. It only sets the visibility
                        // flag. Nothing is removed yet.
                        Column(
                            Modifier
                                .fillMaxWidth()
                                .debounceClickable {
                                    deviceViewModel.updateConfirmDialogVisible(true)
                                },
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Border is applied before background, so both are drawn with the same
                            // 8dp rounded shape. This outlined style sets it apart from the
                            // filled, disabled one above.
                            Box(
                                Modifier
                                    .padding(top = 36.dp)
                                    .fillMaxWidth()
                                    .height(48.dp)
                                    .border(
                                        0.5.dp,
                                        MaterialTheme.colorScheme.smallTitleText,
                                        RoundedCornerShape(8.dp)
                                    )
                                    .background(
                                        MaterialTheme.colorScheme.secondaryBg,
                                        RoundedCornerShape(8.dp)
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    stringResource(R.string.account_device_info_remove),
                                    style = MaterialTheme.typography.bodyLarge
                                )
                            }
                            Text(
                                stringResource(R.string.account_device_info_remove_desc),
                                modifier = Modifier.padding(top = 12.dp),
                                style = getSecondary(typography = MaterialTheme.typography)
                            )
                        }
                    }
                }
            }
        }

        // Always composed, with visibility driven only by showConfirmDialog. Declining just clears
        // the flag. Confirming clears it first and then calls removeDevice, so the dialog closes
        // whether or not the removal succeeds.
        ConfirmDialog(
            showConfirmDialog,
            stringResource(R.string.account_device_info_remove_dialog_title),
            onClickDisagree = { deviceViewModel.updateConfirmDialogVisible(false) },
            onClickConfirm = {
                deviceViewModel.updateConfirmDialogVisible(false)
                deviceViewModel.removeDevice()
            },
            confirmText = stringResource(R.string.account_device_info_remove_dialog_confirm)
        )
    }
}
