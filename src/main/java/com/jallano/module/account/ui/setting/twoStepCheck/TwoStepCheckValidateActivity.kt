/*
 * Shows a Compose screen where the user types a two-step check password and submits it to
 * TwoStepCheckViewModel for validation. The activity hands its view model to BaseComposeActivity
 * through getViewModel and draws its Content inside the base class's BoxScope. Content keeps three
 * pieces of state: the typed password, an enabled flag derived from the password's length, and the
 * uptime of the last confirm click. The confirm handler uses that click time to drop rapid repeat
 * taps, then hides the keyboard and calls validate2StepCheckPwd.
 */
package com.jallano.module.account.ui.setting.twoStepCheck

import android.os.SystemClock
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jallano.lib.base.extension.hideSoftInput
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.boldTitle
import com.jallano.lib.base.ui.theme.btnText
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.InputText
import com.jallano.lib.common.ui.TextButton
import com.jallano.module.account.R

class TwoStepCheckValidateActivity : BaseComposeActivity() {
    /**
     * viewModels() ties the instance to this activity, so Content and getViewModel share one
     * object.
     */
    private val twoStepCheckViewModel: TwoStepCheckViewModel by viewModels()

    @Composable
    override fun getContainerColor(): Color = MaterialTheme.colorScheme.secondaryBg

    @Composable
    override fun getTitleContainerColor(): Color = MaterialTheme.colorScheme.secondaryBg

    /**
     * Returns the same instance Content uses, so the base class and this screen work on one view
     * model.
     */
    override fun getViewModel(): BaseViewModel = twoStepCheckViewModel

    @Composable
    override fun BoxScope.Content() {

        // remember keeps the same userInfo reference across recompositions, and the input hint
        // reads its current value.
        val userInfo = remember { twoStepCheckViewModel.userInfo }

        var password by remember { mutableStateOf("") }

        // derivedStateOf recomputes only when password changes: "12345" gives false and "123456"
        // gives true, so the button turns on at six characters.
        val enabled by remember { derivedStateOf { password.length>=6 } }

        // Uptime in milliseconds of the last confirm click; starting at 0 lets the first click
        // pass the one-second check.
        val lastTimeClicked = remember { mutableLongStateOf(0) }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 36.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        )
        {
            Image(
                painter = painterResource(com.jallano.lib.common.R.drawable.common_ic_two_step_check),
                contentDescription = "icon",
                modifier = Modifier
                    .padding(top = 42.dp)
                    .size(70.dp)
            )

            Text(
                text = stringResource(R.string.account_two_step_check_validate),
                modifier = Modifier.padding(top = 36.dp),
                fontSize = 16.sp,
                style = MaterialTheme.typography.boldTitle
            )

            // Each keystroke writes password, which also refreshes enabled; the keyboard type and
            // transformation mask the typed text.
            InputText(password,onValueChange = {password=it}, hint = userInfo.value.twoSepCheckTips,modifier = Modifier.padding(top = 53.dp),keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Password),visualTransformation = PasswordVisualTransformation())

            TextButton(
                text = stringResource(R.string.account_two_step_check_validate_confirm),
                modifier= Modifier
                    .padding(top = 28.dp)
                    .fillMaxWidth(),enabled=enabled, style = MaterialTheme.typography.btnText.copy(fontSize = 16.sp),
            ) {
                // Ignore clicks that come within one second of the previous one
                val uptimeMillis = SystemClock.uptimeMillis()
                // With clicks at 5000 and 5600 ms, the gap of 600 is not over 1000, so the second
                // click is ignored; a gap of exactly 1000 is ignored too.
                if(uptimeMillis-lastTimeClicked.longValue>1000){
                    // The keyboard is hidden before the validation request starts.
                    hideSoftInput()
                    twoStepCheckViewModel.validate2StepCheckPwd(password)
                }
                // The time is stored even for ignored clicks, so taps every 800 ms keep being
                // dropped after the first.
                lastTimeClicked.longValue=uptimeMillis
            }
        }

    }
}
