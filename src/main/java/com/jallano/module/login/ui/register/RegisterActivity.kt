/*
 * Builds the registration screen in Compose on top of an activity-scoped LoginViewModel. Every
 * field is read from the view model's state holders and every edit goes back through its update
 * methods, so the view model stays the single source of the form values. The register button
 * becomes enabled only when the field lengths pass a derived check, and its taps are debounced by
 * one second. The activity closes itself when the "Login-LoginSuccess" event arrives on FlowBus. A
 * bottom agreement row toggles the agreement flag and opens the privacy and user agreement pages.
 */
package com.jallano.module.login.ui.register

import android.os.SystemClock
import android.text.TextUtils
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowOverflow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import com.jallano.api.config.WebUrlConfig
import com.jallano.api.router.CommonRouter
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.base.extension.hideSoftInput
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.HINT_666666
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.base.ui.theme.appText
import com.jallano.lib.base.ui.theme.lightClickText
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.InputText
import com.jallano.lib.common.ui.InputTextCheckNumber
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.login.R
import com.jallano.module.login.ui.LoginViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import com.jallano.lib.common.R as CommonR

/**
 * 注册界面
 */
class RegisterActivity : BaseComposeActivity() {

    companion object {
        private const val TAG_PRIVACY_AGREEMENT = "privacy"
        private const val TAG_USER_AGREEMENT = "user"
    }

    /**
     * One instance per activity; getViewModel hands this same object to the base class, so both
     * see the same state.
     */
    private val loginViewModel by viewModels<LoginViewModel>()

    /**
     * The collector runs in lifecycleScope, so it stops when the activity is destroyed; each
     * success event finishes the screen.
     */
    override fun initData() {
        lifecycleScope.launch {
            launch {
                // The key must match, character for character, the one used by whoever posts the
                // login success event; a mismatch silently never fires.
                FlowBus.autoRemoveCollect<Unit>("Login-LoginSuccess").collectLatest {
                    finish()
                }
            }
        }
    }

    @Composable
    override fun BoxScope.Content() {
        // remember keeps the state holder reference itself; reading .value during composition is
        // what makes the UI recompose on change.
        val phone = remember { loginViewModel.phoneNumber }
        val smsCode = remember { loginViewModel.smsCode }
        val countDownTime = remember { loginViewModel.countDownTime }
        val isShowCountDown = remember { loginViewModel.isShowCountDown }
        // Read directly without remember, so a new value is picked up on each recomposition.
        val phoneNumberHint = loginViewModel.phoneNumberHint
        val password = remember { loginViewModel.password }
        val confirmPassword = remember { loginViewModel.confirmPassword }
        // Only the lengths and a non-empty phone are tested. For example, code "123456", password
        // "abcdef", confirm "abcdef" and phone "1" give true; a five-character code gives false.
        val canRegister = remember { derivedStateOf { smsCode.value.length == 6 && password.value.length >= 6 && confirmPassword.value.length >= 6 && phone.value.isNotEmpty() } }
        // Time of the latest tap in uptime milliseconds; starting at 0 lets the first tap through
        // once the device has been up for more than a second.
        val lastTimeClicked = remember { mutableLongStateOf(0L) }
        // The timestamp is updated on every tap, even one that was ignored. With taps at T, T+800
        // and T+1600 ms, only T calls register(), because each later tap is measured against the
        // one just before it.
        val onRegisterClick = {
            val currentTimeMillis = SystemClock.uptimeMillis()
            if (currentTimeMillis - lastTimeClicked.longValue > 1000) {
                // Closes the keyboard before the request starts, so it does not stay over the
                // result.
                hideSoftInput()
                loginViewModel.register()
            }
            lastTimeClicked.longValue = currentTimeMillis
        }
        // The logo and title stay fixed and the middle column takes the remaining height with
        // weight(1f) and scrolls. This keeps the agreement row at the bottom even when the
        // keyboard shrinks the space.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 36.dp, vertical = 22.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // logo
            Image(
                painter = painterResource(id = CommonR.drawable.common_ic_app_logo),
                contentDescription = null,
                modifier = Modifier.size(65.dp)
            )
            // 注册
            Text(
                text = stringResource(id = R.string.login_register),
                modifier = Modifier.padding(top = 16.dp),
                fontSize = 23.sp,
                style = MaterialTheme.typography.appText
            )
            // 手机号输入框
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(state = rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Edits that contain any non-digit are dropped, so the field keeps its previous
                // value. TextUtils.isDigitsOnly returns true for an empty string, so clearing the
                // field still works.
                InputText(
                    value = phone.value,
                    onValueChange = {
                        if (TextUtils.isDigitsOnly(it)) {
                            loginViewModel.updatePhoneNumber(phone = it)
                        }
                    },
                    hint = stringResource(id = R.string.login_register_phone_number_hint),
                    modifier = Modifier.padding(top = 40.dp),
                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Phone)
                )
                Spacer(modifier = Modifier.height(12.dp))
                // take(6) caps the stored code at six characters, the exact length canRegister
                // needs; pasting "1234567" stores "123456". Digits are not filtered here, unlike
                // the phone field.
                InputTextCheckNumber(
                    text = smsCode.value,
                    setText = { loginViewModel.updateSmsCode(smsCode = it.take(6)) },
                    tips = phoneNumberHint,
                    times = countDownTime.value,
                    isShowCountDown = isShowCountDown.value,
                    onClickGetCode = { loginViewModel.getSmsCode() },
                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number)
                )
                // No length cap or filtering; canRegister only asks for at least six characters.
                InputText(
                    value = password.value,
                    onValueChange = {
                        loginViewModel.updatePassword(password = it)
                    },
                    hint = stringResource(id = R.string.login_register_password_hint),
                    modifier = Modifier.padding(top = 12.dp),
                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Password),
                    visualTransformation = PasswordVisualTransformation()
                )
                // Stored separately from password; nothing on this screen compares the two values.
                InputText(
                    value = confirmPassword.value,
                    onValueChange = {
                        loginViewModel.updateConfirmPassword(confirmPassword = it)
                    },
                    hint = stringResource(id = R.string.login_register_password_confirm_hint),
                    modifier = Modifier.padding(top = 12.dp),
                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Password),
                    visualTransformation = PasswordVisualTransformation()
                )
                // 注册按钮
                TextButton(
                    text = stringResource(id = R.string.login_register),
                    modifier = Modifier
                        .padding(top = 36.dp)
                        .fillMaxWidth(),
                    enabled = canRegister.value,
                    onClick = onRegisterClick
                )
                // 已有账号，去登录
                Row(
                    modifier = Modifier.padding(top = 24.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Static label; only the following text reacts to taps.
                    Text(
                        text = stringResource(id = R.string.login_register_has_account),
                        style = MaterialTheme.typography.primary
                    )
                    // Uses debounceClickable so repeated taps do not call toLogin several times in
                    // quick succession.
                    Text(
                        text = stringResource(id = R.string.login_register_go_login),
                        modifier = Modifier.padding(start = 12.dp).debounceClickable {
                            // 跳转到登录
                            loginViewModel.toLogin()
                        },
                        style = MaterialTheme.typography.lightClickText
                    )
                }
            }
            // 隐私协议
            Spacer(modifier = Modifier.height(40.dp))
            // Placed after the weighted column, so it stays at the bottom of the screen.
            Licence()
        }
    }

    override fun getViewModel(): BaseViewModel {
        return loginViewModel
    }

    /**
     * Agreement row: a check icon, then wrapping text. The neutral parts (prefix and infix) toggle
     * the agreement, while the highlighted parts open web pages.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    private fun Licence() {
        // Holder reference kept across recompositions; its .value drives both the icon and the
        // toggle.
        val agreementChecked = remember { loginViewModel.agreementChecked }
        // Switches the drawable only when agreementChecked changes, so the icon follows the flag.
        val checkIcon = remember {
            derivedStateOf {
                if (agreementChecked.value) {
                    CommonR.drawable.common_check
                } else {
                    CommonR.drawable.common_un_check
                }
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 25.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                modifier = Modifier.size(16.dp).clickable {
                    // Toggling works by negating the current value. The prefix and infix texts
                    // make the same call, so tapping any of the three flips the same flag.
                    loginViewModel.updateAgreementChecked(!agreementChecked.value)
                },
                painter = painterResource(id = checkIcon.value),
                contentDescription = null,
            )
            // FlowRow wraps the four text pieces onto extra lines on narrow widths instead of
            // clipping them.
            FlowRow(
                modifier = Modifier,
                verticalArrangement = Arrangement.Center,
                overflow = FlowRowOverflow.Visible
            ) {
                // 已同意注册
                Text(
                    text = stringResource(id = R.string.login_agreement_prefix),
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .clickable {
                            // Same toggle as the icon, giving a larger tap area.
                            loginViewModel.updateAgreementChecked(!agreementChecked.value)
                        },
                    color = HINT_666666,
                    fontSize = 13.sp,
                    style = MaterialTheme.typography.bodyMedium
                )
                // 隐私协议
                Text(
                    text = stringResource(id = R.string.login_agreement_privacy),
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .clickable {
                            // Opens the privacy page and leaves the agreement flag unchanged.
                            CommonRouter.toWebView(WebUrlConfig.getUserPrivacyUrl())
                        },
                    color = lightPrimary,
                    fontSize = 13.sp,
                    style = MaterialTheme.typography.bodyMedium
                )
                // 和
                Text(
                    text = stringResource(id = R.string.login_agreement_infix),
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .clickable {
                            // The connecting word also toggles the agreement, like the prefix.
                            loginViewModel.updateAgreementChecked(!agreementChecked.value)
                        },
                    color = HINT_666666,
                    fontSize = 13.sp,
                    style = MaterialTheme.typography.bodyMedium
                )

                // 用户协议
                Text(
                    text = stringResource(id = R.string.login_agreement_user),
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .clickable {
                            // Opens the user agreement page and leaves the agreement flag
                            // unchanged.
                            CommonRouter.toWebView(WebUrlConfig.getUserAgreementUrl())
                        },
                    color = lightPrimary,
                    fontSize = 13.sp,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }

    @Composable
    override fun isCustomTopBar(): Boolean {
        return true
    }

}
