/*
 * Drives the second login step, in which the user enters an extra password for the phone number in
 * phoneNumber. initData asks LoginViewModel for the hint text for that number and starts listening
 * on FlowBus for the "Login-LoginSuccess" event, which closes the screen. Content shows the hint
 * in a masked input bound to the view model's password state. The confirm button stays enabled
 * only while that state holds at least six characters, and it calls twoStepLogin. phoneNumber has
 * to be set before initData runs, since that is the only place it is read.
 */
package com.jallano.module.login.ui.twoStep

import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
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
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.base.extension.hideSoftInput
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.boldTitle
import com.jallano.lib.base.ui.theme.btnText
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.R
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.InputText
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.utils.debounceClick
import com.jallano.module.login.ui.LoginViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class TwoStepCheckLoginActivity : BaseComposeActivity() {

    /**
     * The same instance is returned from getViewModel, so the base class and this screen work on
     * one view model.
     */
    private val viewModel by viewModels<LoginViewModel>()

    @JvmField
    var phoneNumber = ""

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.secondaryBg
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.secondaryBg
    }

    override fun initData() {
        // The tip request runs before the collector starts, so it does not wait on any event.
        viewModel.get2StepCheckTips(phoneNumber)
        // The collector lives in lifecycleScope, so it is cancelled with the activity.
        lifecycleScope.launch {
            launch {
                // The key string has to match the one the success event is posted under, or finish
                // is never reached.
                FlowBus.autoRemoveCollect<Unit>("Login-LoginSuccess")
                    .collectLatest {
                        finish()
                    }
            }
        }
    }

    @Composable
    override fun BoxScope.Content() {
        // These remember the view model's state objects themselves, so reading .value below
        // recomposes when the view model updates them.
        val tips = remember { viewModel.twoStepCheckTips }
        val psw = remember { viewModel.password }
        // For example, "12345" has length 5 and leaves the button disabled, while "123456" enables
        // it; derivedStateOf triggers recomposition only when the result flips.
        val pswBtnEnable = remember {
            derivedStateOf { psw.value.length >= 6 }
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 36.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.common_ic_two_step_check),
                contentDescription = "icon",
                modifier = Modifier
                    .padding(top = 42.dp)
                    .size(70.dp)
            )

            Text(
                text = stringResource(id = com.jallano.module.login.R.string.login_two_step_check_desc),
                modifier = Modifier.padding(top = 36.dp),
                fontSize = 16.sp,
                style = MaterialTheme.typography.boldTitle
            )


            // The field shows psw.value, so typed text appears only once updatePassword has
            // written it back into that state.
            InputText(
                value = psw.value,
                onValueChange = {
                    viewModel.updatePassword(it)
                },
                hint = tips.value,
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Password
                ),
                visualTransformation = PasswordVisualTransformation(),
                modifier = Modifier.padding(top = 53.dp)
            )

            TextButton(
                stringResource(id = com.jallano.module.login.R.string.login_two_step_check_confirm),
                modifier = Modifier
                    .padding(top = 28.dp)
                    .fillMaxWidth(),

                enabled = pswBtnEnable.value,
                style = MaterialTheme.typography.btnText.copy(fontSize = 16.sp),
                onClick = debounceClick(debounceTime = 1000L) {
                    // The keyboard is hidden before twoStepLogin is called, and both run inside
                    // the 1000 ms debounceClick wrapper.
                    hideSoftInput()
                    viewModel.twoStepLogin()
                }
            )
        }
    }

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    override fun getTitleText(): String {
        return getString(com.jallano.module.login.R.string.login_two_step_check)
    }

}
