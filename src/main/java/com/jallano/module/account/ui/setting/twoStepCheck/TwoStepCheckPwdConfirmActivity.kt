/*
 * Shows a screen where the user re-enters a password that was injected into the `password` field,
 * and enables the Next button only once the typed confirmation has at least six characters. On a
 * debounced click, the typed text is compared with `password`. A match passes `password` to the
 * view model's navigation call. A mismatch shows a toast and empties the field. The remembered
 * `confirmPassword` state drives the input, the button's enabled flag and the click check.
 */
package com.jallano.module.account.ui.setting.twoStepCheck

import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.hjq.toast.Toaster
import com.therouter.router.Autowired
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.HINT_666666
import com.jallano.lib.base.ui.theme.boldTitle
import com.jallano.lib.base.ui.theme.btnText
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.InputText
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.utils.debounceClick
import com.jallano.module.account.R

class TwoStepCheckPwdConfirmActivity : BaseComposeActivity() {

    private val twoStepViewModel: TwoStepCheckViewModel by viewModels()

    /**
     * Filled by the router injector under the key "password". If nothing is injected it stays
     * empty, so no confirmation of six or more characters can ever match it.
     */
    @Autowired(name = "password")
    @JvmField
    var password: String = ""

    override
    @Composable
    fun getContainerColor() = MaterialTheme.colorScheme.secondaryBg

    @Composable
    override fun getTitleContainerColor() = MaterialTheme.colorScheme.secondaryBg

    @Composable
    override fun BoxScope.Content() {
        val confirmPassword = remember { mutableStateOf("") }
        // derivedStateOf recomputes only when `confirmPassword` changes, and readers are
        // invalidated only when the Boolean flips. Typing a fifth character keeps it false; typing
        // a sixth turns it true.
        val enabled by remember {
            derivedStateOf { confirmPassword.value.length >= 6 }
        }
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                stringResource(R.string.account_two_step_check_confirm),
                modifier = Modifier.padding(top = 12.dp),
                fontSize = 23.sp,
                style = MaterialTheme.typography.boldTitle
            )

            Text(
                stringResource(R.string.account_two_step_check_confirm_desc),
                modifier = Modifier.padding(top = 12.dp),
                color = HINT_666666,
                style = MaterialTheme.typography.bodyLarge,
            )

            // Hoisted state: the field shows `confirmPassword` and writes each edit back to it,
            // which also updates `enabled`.
            InputText(
                confirmPassword.value,
                { newText -> confirmPassword.value = newText },
                hint = stringResource(R.string.account_two_step_check_setting_hint),
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Password),
                visualTransformation = PasswordVisualTransformation(),
                modifier = Modifier.padding(top = 40.dp)
            )

            TextButton(
                stringResource(R.string.account_two_step_check_setting_next_step),
                modifier = Modifier
                    .padding(top = 32.dp)
                    .fillMaxWidth(),
                enabled = enabled,
                style = MaterialTheme.typography.btnText.copy(fontSize = 16.sp),
                onClick = debounceClick(debounceTime = 1000L) {
                    // Both values are read when the click runs, not at composition, so the latest
                    // typed text is compared.
                    if (validatePassword(password, confirmPassword.value)) {
                        twoStepViewModel.to2StepCheckTipsSettingActivity(password)
                    } else {
                        // Clearing the text drops its length to 0, which disables the button again
                        // until six characters are retyped.
                        confirmPassword.value = ""
                    }
                }
            )
        }
    }

    /**
     * Returns the same instance obtained from viewModels(), so the base class and the click
     * handler use one view model.
     */
    override fun getViewModel(): BaseViewModel {
        return twoStepViewModel
    }

    /**
     * Exact, case-sensitive string equality. The parameter shadows the field. The mismatch toast
     * is shown here, so callers only act on the Boolean.
     */
    private fun validatePassword(password: String, confirmPassword: String): Boolean {
        if (password != confirmPassword) {
            Toaster.show(R.string.account_two_step_check_confirm_failed)
            return false
        }
        return true
    }
}
