/*
 * Runs the login screen as a Compose activity whose state lives in LoginViewModel. Text typed into
 * the phone and password fields goes to the view model through its update calls. The view model's
 * state objects then drive what the fields show and whether the login button is enabled. Tapping
 * login hides the keyboard and calls login(), with a one-second guard against repeated taps.
 * Separately, initData waits for a "Login-LoginSuccess" event on FlowBus and closes the screen
 * when one arrives. The agreement row at the bottom toggles the view model's agreement flag and
 * opens the privacy and user agreement pages.
 */
package com.jallano.module.login.ui.login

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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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
import com.jallano.lib.common.R
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.InputText
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.login.R as LoginR
import com.jallano.module.login.ui.LoginViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class LoginActivity : BaseComposeActivity() {
    companion object {
        private const val TAG_PRIVACY_AGREEMENT = "privacy"
        private const val TAG_USER_AGREEMENT = "user"
    }

    /**
     * Obtained through the activity's ViewModelProvider, so the same instance survives
     * configuration changes such as rotation.
     */
    private val loginViewModel: LoginViewModel by viewModels()

    /**
     * The collector runs in lifecycleScope, so it is cancelled when the activity is destroyed. Any
     * event on the "Login-LoginSuccess" key finishes this screen, whatever sent it.
     */
    override fun initData() {
        lifecycleScope.launch {
            launch {
                FlowBus.autoRemoveCollect<Unit>("Login-LoginSuccess")
                    .collectLatest {
                        finish()
                    }
            }
        }
    }

    /**
     * Returns the same instance that Content and Licence use, so the base class and the UI share
     * one view model.
     */
    override fun getViewModel(): BaseViewModel = loginViewModel

    @Composable
    override fun isCustomTopBar(): Boolean = true

    @Composable
    override fun BoxScope.Content() {
        // remember keeps the view model's state holders across recompositions, and reading .value
        // during composition subscribes this UI to their changes.
        val phone = remember { loginViewModel.phoneNumber }
        val password = remember { loginViewModel.password }
        // Recomputed only when phone or password changes. For example, phone "138" with password
        // "abc12" (5 chars) gives false, while password "abc123" gives true.
        val canLogin by remember { derivedStateOf { phone.value.isNotBlank() && password.value.length >= 6 } }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 36.dp, vertical = 22.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.common_ic_app_logo),
                contentDescription = null,
                modifier = Modifier.size(65.dp)
            )
            Text(
                text = stringResource(LoginR.string.login),
                modifier = Modifier.padding(top = 16.dp),
                style = MaterialTheme.typography.appText,
                fontSize = 23.sp
            )
            InputText(
                phone.value,
                onValueChange = {
                    if (TextUtils.isDigitsOnly(it)) {
                        loginViewModel.updatePhoneNumber(it)
                    }
                },
                stringResource(LoginR.string.login_phone_number_hint),
                modifier = Modifier.padding(top = 40.dp),
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Phone
                )
            )

            // No filtering is applied here. PasswordVisualTransformation only masks what is drawn,
            // so the view model still receives the plain text.
            InputText(
                password.value,
                onValueChange = { loginViewModel.updatePassword(it) },
                stringResource(LoginR.string.login_password_hint),
                modifier = Modifier.padding(top = 12.dp),
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Password
                ),
                visualTransformation = PasswordVisualTransformation()
            )

            // Holds the uptime of the latest tap and starts at 0, so the first tap always passes.
            // This value resets whenever Content leaves composition.
            val lastTimeClicked = remember { mutableLongStateOf(0L) }
            TextButton(
                stringResource(LoginR.string.login),
                modifier = Modifier
                    .padding(top = 36.dp)
                    .fillMaxWidth(),
                enabled = canLogin,
                onClick = {
                    val loginTime = SystemClock.uptimeMillis()
                    if (loginTime - lastTimeClicked.longValue > 1000) {
                        // The keyboard is dismissed before the login call starts.
                        this@LoginActivity.hideSoftInput()
                        loginViewModel.login()
                    }
                    lastTimeClicked.longValue = loginTime
                }
            )
            // Navigation for register and forgot password is left to the view model; this row only
            // forwards the taps.
            Row(
                modifier = Modifier.padding(top = 24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(LoginR.string.login_to_register),
                    modifier = Modifier.debounceClickable { loginViewModel.toRegister() },
                    style = MaterialTheme.typography.lightClickText
                )
                // The divider is 0.5 dp thick and 12 dp tall, separating the two links.
                VerticalDivider(
                    Modifier
                        .padding(horizontal = 16.dp, vertical = 2.dp)
                        .height(12.dp), 0.5.dp, color = Color(0xFFAFAFAF)
                )
                Text(
                    text = stringResource(LoginR.string.login_forget_password),
                    modifier = Modifier.debounceClickable { loginViewModel.toForgotPassword() },
                    style = MaterialTheme.typography.lightClickText
                )
            }
            // The weighted spacer takes all remaining height, which pins the agreement row to the
            // bottom of the column.
            Spacer(modifier = Modifier.weight(1f))
            Licence()
        }
    }

    /**
     * Shows the checkbox icon and the agreement sentence. The icon, the prefix text and the infix
     * text each toggle the same agreementChecked state, while the two highlighted texts open web
     * pages.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    private fun Licence() {
        val agreementChecked = remember { loginViewModel.agreementChecked }
        // Picks the checked or unchecked drawable and recomputes only when agreementChecked
        // changes.
        val iconRes by remember {
            derivedStateOf {
                if (agreementChecked.value) {
                    R.drawable.common_check
                } else {
                    R.drawable.common_un_check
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
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .clickable {
                        // Writes the negation of the current value, so every tap flips the state.
                        loginViewModel.updateAgreementChecked(!agreementChecked.value)
                    }
            )
            // FlowRow wraps the sentence pieces onto a new line when the width runs out. Visible
            // overflow keeps every piece shown rather than cutting any off.
            FlowRow(
                modifier = Modifier,
                verticalArrangement = Arrangement.Center,
                overflow = FlowRowOverflow.Visible
            ) {
                Text(
                    text = stringResource(LoginR.string.login_agreement_prefix),
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .clickable {
                            // Tapping the plain prefix text toggles the agreement, just like the
                            // icon.
                            loginViewModel.updateAgreementChecked(!agreementChecked.value)
                        },
                    fontSize = 13.sp,
                    color = HINT_666666,
                    style = MaterialTheme.typography.bodyMedium
                )

                Text(
                    text = stringResource(LoginR.string.login_agreement_privacy),
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .clickable {
                            // Opens the privacy page without changing the agreement state.
                            CommonRouter.toWebView(WebUrlConfig.getUserPrivacyUrl())
                        },
                    fontSize = 13.sp,
                    color = lightPrimary,
                    style = MaterialTheme.typography.bodyMedium
                )

                Text(
                    text = stringResource(LoginR.string.login_agreement_infix),
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .clickable {
                            // The infix text toggles the agreement, like the prefix and the icon.
                            loginViewModel.updateAgreementChecked(!agreementChecked.value)
                        },
                    fontSize = 13.sp,
                    color = HINT_666666,
                    style = MaterialTheme.typography.bodyMedium
                )

                Text(
                    text = stringResource(LoginR.string.login_agreement_user),
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .clickable {
                            // Opens the user agreement page; like the privacy link, it leaves the
                            // checkbox unchanged.
                            CommonRouter.toWebView(WebUrlConfig.getUserAgreementUrl())
                        },
                    fontSize = 13.sp,
                    color = lightPrimary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
