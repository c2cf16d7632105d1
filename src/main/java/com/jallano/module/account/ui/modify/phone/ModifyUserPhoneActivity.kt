/*
 * Shows a screen where the user enters a new phone number and an SMS code and then submits the new
 * binding. Content reads state holders from AccountVerificationViewModel and passes their current
 * values, with view model callbacks, into VerificationAccountCompose. Edits go back through
 * updateNewPhone and onCheckCodeChange, the code button calls getSmsCode, and the bind button
 * calls modifyPhone once the lengths allow it.
 */
package com.jallano.module.account.ui.modify.phone

import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.InputTextCheckNumber
import com.jallano.lib.common.ui.InputTextPhone
import com.jallano.lib.common.ui.TextButton
import com.jallano.module.account.R
import com.jallano.module.account.ui.setting.verification.AccountVerificationViewModel

class ModifyUserPhoneActivity : BaseComposeActivity() {

    /**
     * viewModels scopes the instance to this activity, so it survives configuration changes and
     * the base class gets the same object from getViewModel.
     */
    private val viewModel by viewModels<AccountVerificationViewModel>()

    override fun getTitleText(): String {
        return getString(R.string.account_account_change_bind)
    }

    @Composable
    override fun getTitleContainerColor() : Color {
        return MaterialTheme.colorScheme.primaryContainer
    }

    @Composable
    override fun getContainerColor() : Color {
        return MaterialTheme.colorScheme.primaryContainer
    }

    override fun getViewModel(): BaseViewModel? {
        return viewModel
    }

    @Composable
    override fun BoxScope.Content() {
        // remember keeps the holder objects themselves across recompositions and only their value
        // is read each time, so the view model must update these same holders rather than replace
        // them.
        val phone = remember { viewModel.newPhone }
        val checkNumber = remember { viewModel.checkNumber }
        val countDownTime = remember { viewModel.countDownTime }
        val showCountDownState = remember { viewModel.isShowCountDown }
        // Read without remember, so it is fetched again on every recomposition.
        val tips = viewModel.phoneNumberHint

        // Binding is allowed once a 6-digit code and an 11-digit phone number are entered
        val enabled = remember {
            // Recomputed when the read values change; for example a 5-character code with an
            // 11-character phone gives false, and typing a sixth character turns it true. Only
            // length is checked, not that the characters are digits.
            derivedStateOf {
                checkNumber.value.length == 6 && phone.value.length == 11
            }
        }
        VerificationAccountCompose(
            phone.value,
            checkNumber.value,
            tips,
            countDownTime.value,
            showCountDownState.value,
            enabled.value,
            viewModel::updateNewPhone,
            viewModel::onCheckCodeChange
        ) {
            // This trailing lambda fills the getCode parameter, wired to the code button in the
            // input field.
            viewModel.getSmsCode()
        }

    }

    /**
     * Takes all displayed values and edit callbacks as parameters, but the bind button calls
     * viewModel directly instead of through a callback.
     */
    @Composable
    fun VerificationAccountCompose(
        phone: String,
        checkNumber: String,
        tips: String,
        times: String,
        showCountDown: Boolean,
        enabled: Boolean = false,
        onPhoneNumberChange: (String) -> Unit,
        onCheckNumberChange: (String) -> Unit,
        getCode: () -> Unit
    ) {
        Column(
            modifier = Modifier
                .padding(
                    start = 36.dp,
                    end = 36.dp,
                    top = 40.dp,
                    bottom = 0.dp
                ),

            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            InputTextPhone(
                phone,
                setText = onPhoneNumberChange,
                tips = "请输入手机号码",
                options = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number)
            )

            // A transparent divider serves only as a 12dp vertical gap.
            HorizontalDivider(thickness = 12.dp, color = Color.Transparent)
            InputTextCheckNumber(
                checkNumber,
                setText = onCheckNumberChange,
                tips = tips,
                times = times,
                isShowCountDown = showCountDown,
                onClickGetCode = getCode
            )
            // Clicks reach modifyPhone only while enabled is true.
            TextButton(
                "立即绑定",
                modifier = Modifier
                    .padding(top = 108.dp)
                    .fillMaxWidth(),
                enabled = enabled,
                onClick = {
                    viewModel.modifyPhone()
                }
            )
        }
    }


}
