/*
 * Screen where the user types a four-digit numeric password and confirms it. Content reads the
 * password state from TeenModeViewModel and hands it to ContentPage. ContentPage shows a hint, a
 * masked numeric input and a finish button. Each edit goes to updatePassword, and the button calls
 * openTeenMode. The button is enabled only when the password is exactly four characters long, and
 * repeated taps within a second are dropped.
 */
package com.jallano.module.account.ui.setting.teen

import android.os.SystemClock
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.WhisperTheme
import com.jallano.lib.base.ui.theme.inputHint
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.InputText
import com.jallano.lib.common.ui.TextButton
import com.jallano.module.account.R

class TeenModeModifyPasswordConfirmActivity : BaseComposeActivity() {

    /**
     * Activity-scoped view model, so the typed password survives configuration changes. It is also
     * handed to the base class through getViewModel.
     */
    private val teenViewModel by viewModels<TeenModeViewModel>()

    @Composable
    override fun getContainerColor(): Color = MaterialTheme.colorScheme.primaryContainer

    @Composable
    override fun getTitleContainerColor(): Color = MaterialTheme.colorScheme.primaryContainer

    override fun getTitleText(): String = getString(R.string.account_teen_open_title)

    override fun getViewModel(): BaseViewModel = teenViewModel

    @Composable
    override fun BoxScope.Content() {
        // Reading this State through the delegate makes Content recompose whenever the view model
        // replaces the password value.
        val password by remember { teenViewModel.password }
        ContentPage(
            password = password,
            onPasswordChange = {
                teenViewModel.updatePassword(it)
            },
            onClickConfirm = {
                teenViewModel.openTeenMode()
            }
        )
    }

    @Composable
    private fun ContentPage(password: String, onPasswordChange: (String) -> Unit, onClickConfirm: () -> Unit) {
        // Keyed on password, so the check is rebuilt for each new value: "123" gives false, "1234"
        // gives true and "12345" gives false.
        val confirmState = remember(password) {
            derivedStateOf { password.length == 4 }
        }
        Column(modifier = Modifier.padding(horizontal = 36.dp)) {
            // Weight with fill set to false lets this column take only the height it needs, then
            // shrink and scroll when space runs out, so the button column below stays on screen.
            Column(
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .weight(1f, false)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    stringResource(R.string.account_teen_modify_password_new_password_hint),
                    modifier = Modifier.padding(top = 40.dp),
                    style = MaterialTheme.typography.inputHint
                )
                // A transparent divider serves as a 20 dp spacer.
                HorizontalDivider(thickness = 20.dp, color = Color.Transparent)
                // NumberPassword only requests a numeric keypad and masks the text. Input of any
                // length still reaches onPasswordChange, and only the enabled rule limits
                // confirming.
                InputText(
                    value = password,
                    onValueChange = onPasswordChange,
                    hint = stringResource(R.string.account_teen_password_hint),
                    keyboardOptions = KeyboardOptions.Default.copy(
                        keyboardType = KeyboardType.NumberPassword
                    ),
                    visualTransformation = PasswordVisualTransformation()
                )
            }
            Column(
                modifier = Modifier
                    .padding(top = 88.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Remembered across recompositions and starting at 0, so the first tap passes. The
                // time is stored even for ignored taps: taps at 5000, 5600 and 6200 ms fire only
                // once, because each gap from the previous tap is 600 ms.
                val lastTimeClicked = remember { mutableLongStateOf(0) }
                TextButton(
                    text = stringResource(com.jallano.lib.common.R.string.common_finish),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        // Ignore clicks within 1 second of the previous one
                        val currentTime = SystemClock.uptimeMillis()
                        if (currentTime - lastTimeClicked.longValue > 1000) {
                            onClickConfirm()
                        }
                        lastTimeClicked.longValue = currentTime
                    },
                    enabled = confirmState.value
                )
            }
        }
    }

    /**
     * Passes "1234" so the preview shows the button in its enabled state.
     */
    @Preview
    @Composable
    fun ContentPagePrev() {
        WhisperTheme {
            Box(modifier = Modifier.background(Color.White), contentAlignment = Alignment.TopStart) {
                ContentPage("1234", {}, {})
            }
        }
    }
}
