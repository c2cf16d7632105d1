/*
 * Shows the reset-password form for the account module and passes its input to
 * ForgetPasswordViewModel, which holds all field values. The screen Content reads the view model's
 * holders and passes plain values and method references into a second Content overload that only
 * draws the fields and sends edits back. Each edit goes to the view model, changes its state and
 * redraws the screen. The reset button is enabled from a derived condition and drops taps that
 * come too close together.
 */
package com.jallano.module.account.ui.modify.forget

import android.os.SystemClock
import androidx.activity.viewModels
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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.InputText
import com.jallano.lib.common.ui.InputTextCheckNumber
import com.jallano.lib.common.ui.TextButton
import com.jallano.module.account.R

class ForgetPasswordActivity : BaseComposeActivity() {

    /**
     * The viewModels() delegate creates the view model on first access and keeps it for the
     * activity's lifetime, so field values survive configuration changes.
     */
    private val forgetViewModel:ForgetPasswordViewModel by viewModels()

    /**
     * Hands the same instance to BaseComposeActivity, so whatever the base class does with a view
     * model acts on the one this screen edits.
     */
    override fun getViewModel(): BaseViewModel? {
        return forgetViewModel
    }

    override fun getTitleText(): String {
        return getString(R.string.account_reset_password)
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.secondaryBg
    }

    @Composable
    override fun BoxScope.Content() {

        // remember with no keys keeps these holder objects for the whole composition; the values
        // are read later through .value, so a change in the view model redraws the form.
        val phoneNumberState = remember { forgetViewModel.phoneNumber }
        val newPasswordState = remember { forgetViewModel.newPassword }
        val confirmPasswordState = remember { forgetViewModel.confirmPassword }
        val checkNumberState = remember { forgetViewModel.checkNumber }
        val countDownTimeState = remember { forgetViewModel.countDownTime }
        val isShowCountDownState = remember { forgetViewModel.isShowCountDown }


        // Read straight from the view model on each recomposition rather than remembered, so it
        // reflects the current hint value.
        val tips = forgetViewModel.phoneNumberHint

        // Depends only on lengths: a check code of exactly 6 characters, both passwords at least
        // 6, and any non-empty phone. For example, code "12345" gives false, while "123456" with
        // passwords "abcdef" and "abcdef" and phone "1" gives true. derivedStateOf recomputes only
        // when a value read inside it changes.
        val canReset by remember {
            derivedStateOf {
                checkNumberState.value.length == 6 &&
                newPasswordState.value.length >= 6 &&
                confirmPasswordState.value.length >= 6 &&
                phoneNumberState.value.isNotEmpty()
            }
        }

        // Wires each field to a view model update method, so this overload holds no field state of
        // its own.
        Content(
            phone = phoneNumberState.value,
            password = newPasswordState.value,
            confirmPassword = confirmPasswordState.value,
            checkNumber = checkNumberState.value,
            tips = tips,
            times = countDownTimeState.value ,
            isShowCountDown = isShowCountDownState.value,
            canReset = canReset,
            onPhoneNumberChange = forgetViewModel::updatePhoneNumber,
            onCheckNumberChange = forgetViewModel::onCheckCodeChange,
            onPwdChange = forgetViewModel::updateNewPassword,
            onConfirmPwdChange = forgetViewModel::updateConfirmPassword,
            onClickGetCode = forgetViewModel::getSmsCode,
            onClickResetPassword = {
                forgetViewModel.resetPassword()
            }
        )
    }

    /**
     * Draws only what it is given and reports edits through callbacks; the click timestamp is its
     * only local state.
     */
    @Composable
    fun Content(
        phone:String,
        password:String,
        confirmPassword:String,
        checkNumber:String,
        tips: String,
        times:String,
        isShowCountDown:Boolean,
        canReset:Boolean ,
        onPhoneNumberChange:(String)->Unit,
        onCheckNumberChange: (String) -> Unit,
        onPwdChange: (String) -> Unit,
        onConfirmPwdChange:(String)-> Unit,
        onClickGetCode: () -> Unit,
        onClickResetPassword: () -> Unit,
    ) {
        // Shared by the phone and check-code fields, which both open a numeric keyboard.
        val keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Number
        )

        // Starting at 0 lets the first tap pass once uptime is past one second. The value lives
        // across recompositions but resets when this composable leaves the composition.
        var lastTimeClicked = remember { mutableLongStateOf(value = 0L) }

        Box(modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.secondaryBg),
            contentAlignment = Alignment.TopStart){
            Column(modifier = Modifier.padding(start = 36.dp, end = 36.dp, top = 28.dp),
               verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally){

                InputText(
                    value = phone,
                    onValueChange = onPhoneNumberChange,
                    hint = stringResource(id = R.string.account_reset_password_phone_hint),
                    keyboardOptions = keyboardOptions
                )

                Spacer(modifier = Modifier.height(12.dp))


                InputTextCheckNumber(
                    text = checkNumber,
                    setText = onCheckNumberChange,
                    tips = tips,
                    times = times,
                    isShowCountDown = isShowCountDown,
                    onClickGetCode = onClickGetCode,
                    keyboardOptions = keyboardOptions
                )

                Spacer(modifier = Modifier.height(12.dp))

                // Both password fields mask their text and ask for a password keyboard, unlike the
                // numeric fields above.
                InputText(
                    value = password,
                    onValueChange = onPwdChange,
                    hint = stringResource(id = R.string.account_reset_password_hint),
                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Password),
                    visualTransformation = PasswordVisualTransformation()
                )

                Spacer(modifier = Modifier.height(12.dp))

                InputText(
                    value = confirmPassword,
                    onValueChange = onConfirmPwdChange,
                    hint = stringResource(id = R.string.account_reset_password_confirm_hint),
                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Password),
                    visualTransformation = PasswordVisualTransformation()
                )

                val confirmText = stringResource(id = R.string.account_modify_password_confirm)

                TextButton(
                    text = confirmText,
                    modifier = Modifier.padding(top = 48.dp).fillMaxWidth()
                       , onClick = {
                         // ignore repeated clicks within one second
                         val currentTime = SystemClock.uptimeMillis()
                         if (currentTime - lastTimeClicked.value > 1000L) {
                             onClickResetPassword()
                         }
                        lastTimeClicked.value = currentTime

                    },
                    enabled = canReset
                )

            }
        }

    }
}
