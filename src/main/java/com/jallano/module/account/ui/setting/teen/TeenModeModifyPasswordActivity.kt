/*
 * Shows a screen that asks for the current teen-mode PIN before it can be changed. Content reads
 * the password state from TeenModeViewModel and passes it into the stateless ContentPage. Each
 * edit goes to updatePassword, and the confirm tap goes to validateOldPassword. ContentPage draws
 * a hint, a masked numeric input and a continue button, which is enabled only when the entered
 * text has exactly four characters.
 */
package com.jallano.module.account.ui.setting.teen

import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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

class TeenModeModifyPasswordActivity : BaseComposeActivity() {

    /**
     * The viewModels delegate ties the view model to this activity. getViewModel hands the same
     * instance to the base class.
     */
    private val teenViewModel by viewModels<TeenModeViewModel>()


    /**
     * The body and the title bar both return primaryContainer, so the two areas share one
     * background colour.
     */
    @Composable
    override fun getContainerColor() = MaterialTheme.colorScheme.primaryContainer



    @Composable
    override fun getTitleContainerColor() = MaterialTheme.colorScheme.primaryContainer
    override fun getViewModel(): BaseViewModel? {
        return teenViewModel
    }

    override fun getTitleText(): String {
        return getString (R.string.account_modify_password)
    }

    @Composable
    override fun BoxScope.Content() {
        // remember keeps the view model's state object across recompositions. Reading it through
        // the delegate subscribes this scope, so each updatePassword call redraws the page with
        // the new text.
        val password by remember { teenViewModel.password }
        ContentPage(password = password, onPasswordChange = {
            teenViewModel.updatePassword(it)
        }, onClickConfirm = {
            teenViewModel.validateOldPassword()
        })
    }

    @Composable
    private fun ContentPage(password: String, onPasswordChange: (String) -> Unit, onClickConfirm: () -> Unit) {
        // The teen mode password is a 4-digit PIN
        val canNext = remember(password) {
            derivedStateOf {
                password.length == 4
            }
        }
        Column(
            modifier = Modifier.padding(horizontal = 36.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives this column the height left over in the parent and makes it
            // scrollable. This keeps the button section below it when the keyboard shrinks the
            // screen.
            Column(
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                ,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = R.string.account_teen_modify_password_old_password_hint),
                    style = MaterialTheme.typography.inputHint,
                    modifier = Modifier.padding(top = 40.dp),
                )
                // A transparent 20dp divider serves as vertical space between the hint and the
                // input.
                HorizontalDivider(thickness = 20.dp, color = Color.Transparent)
                // The field shows whatever password it is given and sends every keystroke back up.
                // The NumberPassword keyboard and PasswordVisualTransformation mask the typed
                // digits.
                InputText(
                    value = password,
                    onValueChange = {
                        onPasswordChange(it)
                    },
                    hint = stringResource(id = R.string.account_teen_password_hint),
                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.NumberPassword),
                    visualTransformation = PasswordVisualTransformation()
                )
            }
            Column(
                modifier = Modifier.padding(top = 88.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The button stays disabled until canNext is true. Its click passes through
                // debounceClick before calling onClickConfirm, which asks the view model to check
                // the old password.
                TextButton(
                    text =stringResource(id = R.string.account_teen_modify_password_go_on),
                    modifier = Modifier
                        .fillMaxWidth(),
                    enabled = canNext.value,
                    onClick = debounceClick {
                        onClickConfirm.invoke()
                    }
                )
            }

        }

    }

    /**
     * The preview passes "1234", which is four characters, so the button renders enabled. Both
     * callbacks do nothing.
     */
    @Preview
    @Composable
    fun ContentPagePrev() {
        WhisperTheme {
            Box(
                modifier = Modifier.background(Color.White),
                contentAlignment = Alignment.TopStart
            ) {
                ContentPage(
                    password = "1234",
                    onPasswordChange = {

                    },
                    onClickConfirm = {

                    }
                )
            }
        }
    }

}
