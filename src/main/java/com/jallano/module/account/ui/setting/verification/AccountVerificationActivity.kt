/*
 * Shows a screen where the user verifies the current account by entering an SMS code sent to its
 * phone number. Content reads four state holders from the activity-scoped view model and passes
 * their current values into VerificationAccountCompose as plain parameters. Edits to the code and
 * taps on the get-code control go back through onCheckCodeChange and getSmsCode, and the continue
 * button calls verifySmsCode directly. getViewModel hands the same instance to the base activity.
 */
package com.jallano.module.account.ui.setting.verification

import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.inputHint
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.InputTextCheckNumber
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.utils.debounceClick
import com.jallano.module.account.R

/**
 * 验证当前验证账号
 */
class AccountVerificationActivity : BaseComposeActivity() {

    /**
     * viewModels() scopes the instance to this activity, so its state survives configuration
     * changes.
     */
    private val viewModel: AccountVerificationViewModel by viewModels()

    /**
     * Body and title bar both use primaryContainer, so they share one background colour.
     */
    @Composable
    override fun getContainerColor(): Color = MaterialTheme.colorScheme.primaryContainer

    @Composable
    override fun getTitleContainerColor(): Color = MaterialTheme.colorScheme.primaryContainer

    @Composable
    override fun BoxScope.Content() {
        // remember keeps the same state object across recompositions, and reading it through by
        // subscribes Content to its changes.
        val userInfo by remember { viewModel.userInfo }
        val checkNumber by remember { viewModel.checkNumber }
        val countDownTime by remember { viewModel.countDownTime }
        // This flag is passed as enable and reaches the input field's isShowCountDown, not the
        // continue button.
        val isShowCountDown by remember { viewModel.isShowCountDown }
        VerificationAccountCompose(
            phone = userInfo.mobile,
            checkNumber = checkNumber,
            tips = viewModel.phoneNumberHint,
            times = countDownTime,
            enable = isShowCountDown,
            // the continue button is enabled once a full 6-digit code is entered
            isShowCountDown = checkNumber.length == 6,
            onCheckNumberChange = viewModel::onCheckCodeChange,
            getCode = viewModel::getSmsCode,
        )
    }

    override fun getViewModel(): BaseViewModel? = viewModel

    /**
     * Here isShowCountDown sets the continue button's enabled state and defaults to false, while
     * enable drives the input field's countdown display.
     */
    @Composable
    fun VerificationAccountCompose(
        phone: String,
        checkNumber: String,
        tips: String,
        times: String,
        enable: Boolean,
        isShowCountDown: Boolean = false,
        onCheckNumberChange: (String) -> Unit,
        getCode: () -> Unit,
    ) {
        Column(
            modifier = Modifier.padding(start = 36.dp, top = 40.dp, end = 36.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                stringResource(id = R.string.account_phone_tips, phone),
                Modifier.padding(bottom = 24.dp),
                style = MaterialTheme.typography.inputHint.copy(fontSize = 14.sp),
            )

            // The field shows checkNumber, so an edit appears only after the view model updates
            // that state and Content recomposes.
            InputTextCheckNumber(
                text = checkNumber,
                setText = onCheckNumberChange,
                tips = tips,
                times = times,
                isShowCountDown = enable,
                onClickGetCode = getCode
            )

            // The button calls viewModel.verifySmsCode rather than a parameter, so this composable
            // depends on the activity's view model; debounceClick wraps the call with debounceTime
            // 1000L.
            TextButton(
                "继续",
                Modifier
                    .padding(top = 108.dp)
                    .fillMaxWidth(),
                enabled = isShowCountDown,
                onClick = debounceClick(debounceTime = 1000L) {
                    viewModel.verifySmsCode()
                },
            )
        }
    }

    override fun getTitleText(): String = getString(R.string.account_verification)

}
