/*
 * Shows a Compose screen for setting a two-step check password, with a title, a description, a
 * masked password field and a next-step button. The typed text lives in composable state, and the
 * button is enabled only once the text reaches six characters. Tapping the button passes the
 * current password to the view model's to2StepCheckPwdConfirmActivity. A tap is dropped if it
 * comes within 1000 ms of the previous tap.
 */
package com.jallano.module.account.ui.setting.twoStepCheck

import android.os.SystemClock
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.HINT_666666
import com.jallano.lib.base.ui.theme.boldTitle
import com.jallano.lib.base.ui.theme.btnText
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.InputText
import com.jallano.lib.common.ui.TextButton
import com.jallano.module.account.R

/**
 * 设置二次校验密码
 */
class TwoStepCheckPwdSettingActivity : BaseComposeActivity() {

    /**
     * Scoped to this activity by viewModels, so recomposition does not create a new instance; the
     * same instance is handed to the base class through getViewModel.
     */
    private val viewModel by viewModels<TwoStepCheckViewModel>()

    /**
     * The page and the title bar both use secondaryBg, so they look like one surface.
     */
    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.secondaryBg
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.secondaryBg
    }

    override fun getViewModel(): BaseViewModel = viewModel

    @Composable
    override fun BoxScope.Content() {
        // Kept with plain remember, so the typed text is lost if the activity is recreated.
        var password by remember { mutableStateOf("") }
        // Recomputed only when password changes. It counts characters, so "12345" gives false and
        // "123456" gives true.
        val enableButton by remember {
            derivedStateOf {
                password.length >= 6
            }
        }
        // Starts at 0, so the first tap passes the check below.
        var lastTimeClicked by remember { mutableLongStateOf(0L) }
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp)) {
            Text(text = stringResource(id = R.string.account_two_step_check_setting),
                modifier = Modifier.padding(top = 12.dp),
                style = MaterialTheme.typography.boldTitle,
                fontSize = 23.sp)
            Text(text = stringResource(id = R.string.account_two_step_check_setting_desc),
                modifier = Modifier.padding(top = 12.dp),
                color = HINT_666666,
                style = MaterialTheme.typography.bodyLarge)
            InputText(value = password,
                onValueChange = { password = it },
                hint = stringResource(id = R.string.account_two_step_check_setting_hint),
                modifier = Modifier.padding(top = 40.dp),
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Password),
                visualTransformation = PasswordVisualTransformation())
            TextButton(text = stringResource(id = R.string.account_two_step_check_setting_next_step),
                modifier = Modifier
                    .padding(top = 32.dp)
                    .fillMaxWidth(),
                style = MaterialTheme.typography.btnText.copy(fontSize = 16.sp),
                enabled = enableButton) {
                // ignore clicks within 1000 ms of the previous one
                val current = SystemClock.uptimeMillis()
                // The comparison is strictly greater, so a tap exactly 1000 ms after the previous
                // one is still dropped.
                if (current - lastTimeClicked > 1000) {
                    viewModel.to2StepCheckPwdConfirmActivity(password)
                }
                // Updated even when a tap is dropped, so steady tapping keeps extending the block.
                // For example, taps at 5000, 5800 and 6500 ms send only the first one, because
                // each gap is under 1000 ms.
                lastTimeClicked = current
            }
        }
    }
}
