/*
 * Shows the screen that turns off teen mode: the user types a four-digit numeric password and
 * confirms, which asks TeenModeViewModel to close the mode. Content reads the password held by the
 * view model and passes its current value into the stateless ContentPage. Each edit goes back
 * through updatePassword, so the view model is the only owner of the text. The close button is
 * enabled only when the text is exactly four characters long. The title, the colors and the view
 * model reach BaseComposeActivity through the overrides.
 */
package com.jallano.module.account.ui.setting.teen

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
import com.jallano.lib.common.ui.TextDelButton
import com.jallano.lib.common.utils.debounceClick
import com.jallano.module.account.R

class TeenModeCloseActivity : BaseComposeActivity() {

    /**
     * viewModels scopes this instance to the activity, and getViewModel hands the same instance to
     * the base class.
     */
    private val teenViewModel by viewModels<TeenModeViewModel>()
    override fun getViewModel(): BaseViewModel = teenViewModel

    override fun getTitleText(): String {
        return "关闭青少年模式"
    }

    @Composable
    override fun getContainerColor(): Color = MaterialTheme.colorScheme.primaryContainer

    @Composable
    override fun getTitleContainerColor(): Color = MaterialTheme.colorScheme.primaryContainer

    @Composable
    override fun BoxScope.Content() {
        // remember keeps the same password holder across recompositions, and the current text is
        // read from its value each time Content composes.
        val password = remember {
            teenViewModel.password
        }
        ContentPage(
            password = password.value,
            onPasswordChange = { teenViewModel.updatePassword(it) },
            onClickConfirm = {
                teenViewModel.closeTeenMode()
            }
        )
    }

    @Composable
    private fun ContentPage(
        password: String,
        onPasswordChange: (String) -> Unit,
        onClickConfirm: () -> Unit
    ) {
        // Keyed on password, so the flag is recomputed whenever the text changes. For example,
        // "123" gives false, "1234" gives true and "12345" gives false. Only the length is
        // checked, not whether the characters are digits.
        val nextBtnEnable by remember(password) {
            derivedStateOf {
                password.length == 4
            }
        }
        Column(
            modifier = Modifier
                .padding(horizontal = 36.dp)
        ) {
            // weight(1f, false) lets this section take the leftover height without being forced to
            // fill it. When space is short it scrolls, so the button column below stays on screen.
            Column(
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .weight(1f, false)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.account_teen_close_title),
                    modifier = Modifier.padding(top = 40.dp),
                    style = MaterialTheme.typography.inputHint
                )

                // A transparent, 20 dp thick divider works here as a vertical spacer between the
                // title and the input.
                HorizontalDivider(
                    color = Color.Transparent,
                    thickness = 20.dp,
                )

                // The numeric password keyboard and the masking only shape input and display.
                // Nothing here caps the length, so a fifth character disables the button again.
                InputText(
                    value = password,
                    onValueChange = onPasswordChange,
                    hint = stringResource(id = R.string.account_teen_password_hint),
                    keyboardOptions = KeyboardOptions.Default.copy(
                        keyboardType = KeyboardType.NumberPassword,
                    ),
                    visualTransformation = PasswordVisualTransformation()
                )
            }

            Column(
                modifier = Modifier.padding(top = 88.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The click is wrapped in debounceClick with a 1000 ms window, so rapid repeated
                // taps within that time are filtered before onClickConfirm runs.
                TextDelButton(
                    text = stringResource(R.string.account_teen_close),
                    modifier = Modifier.fillMaxWidth(),
                    enabled = nextBtnEnable,
                    onClick = debounceClick(debounceTime = 1000L) { onClickConfirm() }
                )
            }
        }
    }

    /**
     * The preview passes the fixed text "1234", so the button renders enabled, and both callbacks
     * do nothing.
     */
    @Composable
    @Preview
    fun ContentPagePrev() {
        WhisperTheme {
            Box(
                modifier = Modifier.background(Color.White)
            ) {
                ContentPage(
                    password = "1234",
                    onPasswordChange = {},
                    onClickConfirm = {}
                )
            }
        }
    }
}
