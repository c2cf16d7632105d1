/*
 * Shows which device is the account's main device and lets the user make the current device the
 * main one, after checking a phone code. The activity reads the main and self DeviceInfo extras
 * from its intent and hands them to MainDeviceViewModel in initData. From then on it draws only
 * from the view model's state holders. Setting a main device is a chain of view model calls: the
 * set button opens a confirm dialog, and confirming swaps it for the verify dialog. In the verify
 * dialog the code field feeds updateCheckNumber and the enabled confirm button calls
 * setMainDevice. While the view model's loading flow is true, a blocking progress dialog sits on
 * top.
 */
package com.jallano.module.account.ui.setting.device

import android.os.Build
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.contactsUserCardName
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.ui.theme.subtitleText
import com.jallano.lib.base.ui.theme.text8b
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.ConfirmDialogPrimary
import com.jallano.lib.common.ui.InputTextCheckNumber
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.utils.debounceClick
import com.jallano.module.account.R
import com.jallano.module.account.model.DeviceInfo

class MainDeviceActivity : BaseComposeActivity() {
    /**
     * Scoped to this activity by viewModels(), so it outlives configuration changes, and it is the
     * instance getViewModel hands to the base class.
     */
    private val mainViewModel: MainDeviceViewModel by viewModels()


    override fun getViewModel(): BaseViewModel {
        return mainViewModel
    }
    override fun getTitleText(): String {
        return getString(R.string.account_device_manage_main_device)
    }

    /**
     * Read lazily from the "mainDevice" extra on first access, which is initData. On SDK 34 and up
     * the typed overload is used. Below that, the deprecated untyped call plus as? yields null
     * when the extra is missing or holds another Parcelable type.
     */
    private val originalMainDeviceInfo: DeviceInfo? by lazy {
        if (intent != null) {
            if (Build.VERSION.SDK_INT >= 34) {
                intent?.getParcelableExtra(
                    "mainDevice",
                    DeviceInfo::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent?.getParcelableExtra<Parcelable>("mainDevice") as? DeviceInfo
            }
        } else {
            null
        }
    }
    /**
     * Same lookup as the main device, but from the "selfDevice" extra. Its deviceName fills the
     * confirm dialog text, and a null device there shows an empty name.
     */
    private val originalSelfDeviceInfo: DeviceInfo? by lazy {
        if (intent != null) {
            if (Build.VERSION.SDK_INT >= 34) {
                intent?.getParcelableExtra(
                    "selfDevice",
                    DeviceInfo::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent?.getParcelableExtra<Parcelable>("selfDevice") as? DeviceInfo
            }
        } else {
            null
        }
    }

    /**
     * Seeds the view model with both intent values, passing a null on unchanged; a null main
     * device selects the "no main device" layout in Content.
     */
    override fun initData() {
        mainViewModel.updateMainDevice(originalMainDeviceInfo)
        mainViewModel.updateSelfDevice(originalSelfDeviceInfo)
    }

    @Composable
    override fun getContainerColor(): Color {
        // Body and title bar both use secondaryBg, so the header blends into the content.
        return MaterialTheme.colorScheme.secondaryBg
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.secondaryBg
    }

    @Composable
    override fun BoxScope.Content() {
        // Collected so the loading dialog at the end of Content follows the view model's flow.
        val loading = mainViewModel.loading.collectAsState()
        //是否显示确认弹窗
        val showConfirmDialogStatus = remember { mainViewModel.showConfirmDialog }
        //是否显示验证弹窗
        val showVerifyDialog = remember { mainViewModel.showVerifyDialog }

        // Each remember caches the view model's holder object itself, not its value; current
        // values are read through .value below.
        val phone = remember { mainViewModel.phone }
        // Masked phone shown in the verify dialog title. derivedStateOf recomputes it from phone;
        // see formatPhoneNumber for the masking.
        val formatPhone = remember {
            derivedStateOf {
                formatPhoneNumber(phone.value)
            }
        }

        val checkNumber = remember { mainViewModel.checkNumber }
        val countDownTime = remember { mainViewModel.countDownTime }
        val isShowCountDown = remember { mainViewModel.isShowCountDown }
        // The verify confirm button is enabled only at exactly six characters, e.g. "12345" keeps
        // it disabled and "123456" enables it.
        val isEnable = remember {
            derivedStateOf {
                checkNumber.value.length == 6
            }
        }

        val mainDeviceInfo = remember { mainViewModel.mainDeviceInfo }
        val selfDeviceInfo = remember { mainViewModel.selfDeviceInfo }

        // True only when a main device exists and its selfDevice flag is true; a null device or a
        // false flag both give false.
        val isSelfMainDevice = remember {
            derivedStateOf {
                mainDeviceInfo.value?.selfDevice == true
            }
        }

        // Declared without a value and assigned exactly once in each branch below, as Kotlin's
        // definite assignment check requires before painterResource reads it.
        val iconResId: Int
        // Null main device gives grey "no main device" text with the empty device icon. Otherwise
        // the icon comes from the type or name, and the text names the device.
        val desc = if (mainDeviceInfo.value == null) {
            iconResId = R.drawable.account_ic_device_type_none
            buildAnnotatedString {
                withStyle(
                    SpanStyle(
                        color = MaterialTheme.colorScheme.subtitleText,
                    )
                ) {
                    append(stringResource(R.string.account_device_no_main_device))
                }
            }
        } else {
            //网页版 只显示网页版
            if (mainDeviceInfo.value?.type == "web") {
                iconResId = R.drawable.account_ic_device_type_pc
            } else {
                // Lowercased name checked in the order phone, web, pad. So "iPhone" gets the phone
                // icon and "iPad" the pad icon. A missing name, or an unmatched one such as
                // "Galaxy", falls back to the phone icon.
                val deviceNameValue = mainDeviceInfo.value?.deviceName?.lowercase() ?: ""
                iconResId = when {
                    deviceNameValue.contains("phone") -> R.drawable.account_ic_device_type_phone

                    deviceNameValue.contains("web") -> R.drawable.account_ic_device_type_pc

                    deviceNameValue.contains("pad") -> R.drawable.account_ic_device_type_pad

                    else -> R.drawable.account_ic_device_type_phone
                }
            }
            buildAnnotatedString {
                // When the main device is this device, the name goes in parentheses after the self
                // prefix. Otherwise it is padded with spaces after the other prefix. Both forms
                // end with the shared suffix, and only the name is coloured primary.
                if (mainDeviceInfo.value?.selfDevice == true) {
                    val selfDesc =
                        stringResource(R.string.account_device_main_device_self_desc_prefix)
                    append(selfDesc)
                    append("(")
                    withStyle(
                        SpanStyle(
                            color = MaterialTheme.colorScheme.primary,
                        )
                    ) {
                        append(mainDeviceInfo.value?.deviceName)
                    }
                    append(")")
                } else {
                    val desc1 = stringResource(R.string.account_device_main_device_desc_prefix)
                    append(desc1)
                    withStyle(
                        SpanStyle(
                            color = MaterialTheme.colorScheme.primary,
                        )
                    ) {
                        append(" ${mainDeviceInfo.value?.deviceName} ")
                    }
                }
                val desc2 = stringResource(R.string.account_device_main_device_desc_suffix)
                append(desc2)
            }
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 36.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(iconResId),
                contentDescription = "deviceType",
                modifier = Modifier
                    .padding(top = 65.dp)
                    .size(120.dp)
            )
            // Top gap is 20dp under a device description and 8dp under the no-device text. The
            // button below likewise uses 56dp or 68dp.
            Text(
                modifier = Modifier.padding(top = if (mainDeviceInfo.value != null) 20.dp else 8.dp),
                style = MaterialTheme.typography.primary,
                text = desc
            )
            //如果存在主设备且是自己登录的设备，则不显示设置主设备按钮
            if (!isSelfMainDevice.value || mainDeviceInfo.value == null) {
                TextButton(
                    text = stringResource(R.string.account_device_set_main_device),
                    modifier = Modifier
                        .padding(top = if (mainDeviceInfo.value != null) 56.dp else 68.dp)
                        .fillMaxWidth(),
                    onClick = debounceClick(1000L) {
                        // Only opens the confirm dialog; setMainDevice is reached solely through
                        // the verify dialog.
                        mainViewModel.updateConfirmDialogVisible(true)
                    }
                )
                Text(
                    modifier = Modifier.padding(top = 12.dp),
                    text = stringResource(
                        R.string.account_device_set_main_device_desc
                    ),
                    fontSize = 16.sp,
                    style = MaterialTheme.typography.text8b
                )
            }
        }

        // Cancelling just hides this dialog. Confirming hides it first and then shows the verify
        // dialog, so this path never leaves both dialogs open at once.
        ConfirmDialogPrimary(
            show = showConfirmDialogStatus.value,
            tips = stringResource(
                R.string.account_device_set_main_confirm_title,
                selfDeviceInfo.value?.deviceName ?: ""
            ),
            style = MaterialTheme.typography.primary.copy(
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            ),
            confirmText = stringResource(com.jallano.lib.common.R.string.sure),
            onClickDisagree = {
                mainViewModel.updateConfirmDialogVisible(false)
            },
            onClickConfirm = {
                mainViewModel.updateConfirmDialogVisible(false)
                mainViewModel.updateVerifyDialogVisible(true)
            })

        // Receives only values and callbacks, and every state change goes through the view model.
        // Back press, an outside tap and the close icon all end in
        // updateVerifyDialogVisible(false).
        VerifyDialog(
            showVerifyDialog.value,
            phone = formatPhone.value,
            checkNumber = checkNumber.value,
            tips = stringResource(R.string.account_please_input_code),
            times = countDownTime.value,
            isShowCountDown = isShowCountDown.value,
            isEnable = isEnable.value,
            onCheckNumberChange = { code ->
                mainViewModel.updateCheckNumber(code)
            },
            getCode = {
                mainViewModel.getCode()
            },
            onConfirm = {
                mainViewModel.setMainDevice()
            },
            onDismiss = {
                mainViewModel.updateVerifyDialogVisible(false)
            })

        //loading
        if (loading.value) {
            // The empty onDismissRequest, with back-press and outside-click dismissal turned off,
            // keeps the spinner up until loading turns false.
            Dialog(onDismissRequest = {}, DialogProperties(false, false)) {
                CircularProgressIndicator()
            }
        }
    }


    /**
     * Stateless dialog that draws nothing when showDialog is false. It reports code input, code
     * requests, confirm and dismiss through its callbacks. isEnable gates only the confirm button,
     * so the code field stays editable either way.
     */
    @Composable
    fun VerifyDialog(
        showDialog: Boolean,
        phone: String,
        checkNumber: String,
        tips: String,
        times: String,
        isShowCountDown: Boolean,
        isEnable: Boolean = false,
        onCheckNumberChange: (String) -> Unit,
        getCode: () -> Unit,
        onConfirm: () -> Unit,
        onDismiss: () -> Unit
    ) {
        //弹窗
        if (showDialog) {
            Dialog(onDismissRequest = {
                onDismiss()
            }, properties = DialogProperties(true, true)) {
                // The close icon and the Column are both Box children with no alignment, so the
                // icon overlays the Column's top-start corner.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(MaterialTheme.colorScheme.lightBg)
                ) {
                    //关闭按钮
                    IconButton(
                        onClick = debounceClick(1000L) {
                            onDismiss()
                        },
                        modifier = Modifier
                            .padding(start = 16.dp, top = 12.dp)
                            .size(32.dp)
                    ) {
                        Icon(imageVector = Icons.Default.Close, contentDescription = "close")
                    }
                    Column(
                        modifier = Modifier
                            .padding(top = 2.dp)
                            .padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Centred title that inserts the already masked phone into the verify
                        // prompt string.
                        Text(
                            modifier = Modifier
                                .padding(12.dp)
                                .height(32.dp)
                                .fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.contactsUserCardName,
                            text = stringResource(
                                R.string.account_device_set_main_device_verify_phone,
                                phone
                            )
                        )
                        // Spacers here get their height from top padding alone, giving fixed gaps
                        // of 8dp, 20dp and 16dp.
                        Spacer(modifier = Modifier.padding(top = 8.dp))
                        //验证码
                        InputTextCheckNumber(
                            text = checkNumber,
                            setText = onCheckNumberChange,
                            tips = tips,
                            times = times,
                            isShowCountDown = isShowCountDown,
                            onClickGetCode = getCode,
                            color = MaterialTheme.colorScheme.secondaryBg
                        )
                        Spacer(modifier = Modifier.padding(top = 20.dp))
                        //确定按钮
                        TextButton(
                            modifier = Modifier
                                .fillMaxWidth(),
                            enabled = isEnable,
                            text = stringResource(R.string.account_device_set_main_device_confirm),
                            onClick = debounceClick(1000L) {
                                onConfirm()
                            }
                        )
                        Spacer(modifier = Modifier.padding(top = 16.dp))
                    }
                }
            }
        }
    }


    /**
     * Masks a phone by keeping the first four and last four characters, e.g. "13812345678" becomes
     * "1381****5678". Strings of four characters or fewer, including an empty one, come back
     * unchanged.
     */
    private fun formatPhoneNumber(phoneNumber: String): String {
        if (phoneNumber.length > 4) {
            val start = phoneNumber.substring(0, 4)
            val end = phoneNumber.substring(phoneNumber.length - 4)
            return "$start****$end"
        }
        return phoneNumber
    }

}
