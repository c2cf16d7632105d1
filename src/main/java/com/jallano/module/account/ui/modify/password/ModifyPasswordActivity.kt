/*
 * Shows a change-password screen that asks for an SMS verification code and a new password, then
 * submits them through AccountVerificationViewModel. The stateful Content reads the view model's
 * state holders and derives whether submission is allowed. It then hands plain values and
 * view-model method references to the stateless Content overload, which only lays out the UI. The
 * submit button is enabled only while the code is exactly six characters and the password is at
 * least six, and its clicks pass through debounceClick.
 */
package com.jallano.module.account.ui.modify.password

import androidx.activity.viewModels
import androidx.compose.foundation.background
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.inputHint
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.InputText
import com.jallano.lib.common.ui.InputTextCheckNumber
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.utils.debounceClick
import com.jallano.module.account.ui.setting.verification.AccountVerificationViewModel

class ModifyPasswordActivity : BaseComposeActivity(){
    /**
     * Scoped to this activity by viewModels(), so it survives configuration changes, and the same
     * instance is returned from getViewModel.
     */
    private val viewModel:AccountVerificationViewModel by viewModels()

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    override fun getTitleText(): String {
        return getString(com.jallano.module.account.R.string.account_modify_password)
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        // Same secondaryBg colour as the content Box background, so the title bar and body read as
        // one surface.
        return MaterialTheme.colorScheme.secondaryBg
    }

    @Composable
    override fun BoxScope.Content() {
        // remember keeps one state object across recompositions, and reading it through by makes
        // this composable recompose when the view model updates it.
        val userInfo by remember { viewModel.userInfo }
        val newPassword by remember { viewModel.newPassword }
        val checkNumber by remember { viewModel.checkNumber }
        val countDown by remember { viewModel.countDownTime }
        val isShowCountDown by remember { viewModel.isShowCountDown }
        // Read directly without remember, so it is taken as a plain value on each recomposition.
        val tips = viewModel.phoneNumberHint
        // Recomputed only when checkNumber or newPassword change; for example, code "12345" with
        // password "abcdef" gives false, and code "123456" gives true. length counts characters,
        // so the rule does not check that the code is digits.
        val canSubmit by remember { derivedStateOf { checkNumber.length == 6 && newPassword.length>=6 } }

        // Method references keep the stateless overload free of any view-model dependency, so it
        // can be driven by plain arguments alone.
        Content(userInfo.mobile, newPassword, checkNumber,tips,
            countDown, isShowCountDown, canSubmit,
            viewModel::onCheckCodeChange,
            viewModel::updateNewPassword,
            viewModel::getSmsCode,
            viewModel::modifyPassword)

    }

    /**
     * Everything shown comes from parameters; user edits go back only through the callbacks, so
     * the caller must feed updated values in for the fields to change.
     */
    @Composable
    fun Content(
        phone:String,
        password:String,
        checkNumber:String,
        tips:String,
        times:String,
        showCountDown:Boolean,
        canSubmit:Boolean,
        onCheckNumberChange:(String)->Unit,
        onPwdChange : (String)->Unit,
        onClickGetCode:()->Unit,
        onClickModifyPwdBtn: ()->Unit
    ) {
        Box(modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.secondaryBg)) {
            Column(modifier = Modifier
                .padding(
                    start = 36.dp,
                    top = 28.dp,
                    end = 36.dp,
                    bottom = 0.dp
                ),
                horizontalAlignment = Alignment.CenterHorizontally) {
                // The phone number is inserted into the account_phone_tips format string.
                Text(
                    text = stringResource(
                        com.jallano.module.account.R.string.account_phone_tips,
                        phone
                    ),
                    modifier = Modifier.padding(bottom = 24.dp),
                    style = MaterialTheme.typography.inputHint.copy(fontSize = 14.sp)
                )

                Spacer(modifier = Modifier.height(12.dp))

                // times and showCountDown come from the view model's count-down state; the Number
                // keyboard type is only an input hint and does not filter the text.
                InputTextCheckNumber(
                    text = checkNumber,
                    setText = onCheckNumberChange,
                    tips = tips,
                    times = times,
                    isShowCountDown = showCountDown,
                    onClickGetCode = onClickGetCode,
                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number)
                )

                Spacer(modifier = Modifier.height(12.dp))

                // PasswordVisualTransformation masks only what is displayed; password and the
                // onPwdChange values stay unmasked.
                InputText(
                    value = password,
                    onValueChange = onPwdChange,
                    hint = stringResource(id = com.jallano.module.account.R.string.account_password_hint),
                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Password),
                    visualTransformation =  PasswordVisualTransformation()
                )

                val confirmText = stringResource(id = com.jallano.module.account.R.string.account_modify_password_confirm)
                // enabled follows canSubmit, so taps are ignored until both length rules hold.
                TextButton(confirmText,
                    modifier = Modifier
                        .padding(top = 48.dp)
                        .fillMaxWidth(),
                    enabled = canSubmit,
                    onClick = debounceClick(debounceTime = 1000L) {
                        // The click is wrapped by debounceClick with a 1000 ms window, and that
                        // helper decides how rapid repeat taps reach modifyPassword.
                        onClickModifyPwdBtn()
                    }
                )
            }
        }
    }
}
