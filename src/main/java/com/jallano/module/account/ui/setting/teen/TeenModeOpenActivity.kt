/*
 * Shows a screen where the user types a numeric password to open teen mode. The activity gives the
 * base class its view model, which holds the password. Content reads that password and passes it
 * to the stateless ContentPage. ContentPage sends each edit to updatePassword and the confirm tap
 * to openTeenMode.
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
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.utils.debounceClick
import com.jallano.module.account.R

class TeenModeOpenActivity : BaseComposeActivity() {

    /**
     * The one view model instance serves both getViewModel and the composable callbacks, so the
     * base class and the screen share the same password state.
     */
    private val teenModeViewModel: TeenModeViewModel by viewModels()

    override fun getViewModel(): BaseViewModel = teenModeViewModel

    @Composable
    override fun BoxScope.Content() {
        // remember keeps the same password holder across recompositions, and its current value is
        // read on each composition and passed down.
        val password = remember { teenModeViewModel.password }
        ContentPage(password.value,
            { teenModeViewModel.updatePassword(it) },
            { teenModeViewModel.openTeenMode() })
    }

    @Composable
    private fun ContentPage(
        password: String,
        onPasswordChange: (String) -> Unit,
        onClickConfirm: () -> Unit
    ) {
        // Confirm is enabled only once a 4-digit password has been entered
        val canClickConfirm by remember(password) {
            // Keyed on password, so the derived flag is rebuilt whenever the text changes. Only
            // the length is compared: "123" gives false and "1234" gives true.
            derivedStateOf { password.length == 4 }
        }
        Column(
            modifier = Modifier
                .padding(horizontal = 36.dp)
        ) {
            // weight(1f, false) lets this scrolling block shrink so the button column below keeps
            // its room, without stretching to fill empty space. The scroll keeps the field
            // reachable on short screens.
            Column(
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .weight(1f, false)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = R.string.account_teen_open_subtitle),
                    modifier = Modifier.padding(top = 40.dp),
                    style = MaterialTheme.typography.inputHint
                )
                HorizontalDivider(
                    thickness = 20.dp,
                    color = Color.Transparent
                )
                // The field is controlled: typed text appears only after onPasswordChange updates
                // the view model and the new value comes back through password. The characters are
                // masked, and a numeric password keyboard is requested.
                InputText(
                    value = password,
                    onValueChange = onPasswordChange,
                    hint = stringResource(id = R.string.account_teen_password_hint),
                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.NumberPassword),
                    visualTransformation = PasswordVisualTransformation()
                )
            }

            Column(
                modifier = Modifier.padding(top = 88.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Enabled state follows canClickConfirm. The tap goes through debounceClick before
                // reaching onClickConfirm.
                TextButton(
                    text = stringResource(id = com.jallano.lib.common.R.string.common_finish),
                    modifier = Modifier.fillMaxWidth(),
                    enabled = canClickConfirm,
                    onClick = debounceClick { onClickConfirm() }
                )
            }
        }
    }

    /**
     * The preview passes "1234" so the button shows as enabled, and both callbacks do nothing.
     */
    @Preview
    @Composable
    fun ContentPagePrev() {
        WhisperTheme {
            Box(modifier = Modifier.background(Color.White)) {
                ContentPage("1234", { }, { })
            }
        }
    }

    /**
     * The body and the title bar (below) both use primaryContainer, so they share one background
     * color.
     */
    @Composable
    override fun getContainerColor(): Color = MaterialTheme.colorScheme.primaryContainer

    @Composable
    override fun getTitleContainerColor(): Color = MaterialTheme.colorScheme.primaryContainer

    override fun getTitleText(): String = getString(R.string.account_teen_open_title)
}
