/*
 * Shows a screen for entering a tip of up to 20 characters for two-step check and submits it
 * together with the routed `password`. `Content` keeps the tip in remembered Compose state, which
 * the input field updates and the button reads. The button passes `password` and the tip to
 * `set2StepCheck` on the activity's view model. `getViewModel` hands that same instance to
 * `BaseComposeActivity`, and both colour overrides return `secondaryBg`.
 */
package com.jallano.module.account.ui.setting.twoStepCheck

import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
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

class TwoStepCheckTipsSettingActivity : BaseComposeActivity() {

    /**
     * Scoped to this activity by `viewModels`, so the instance used for submission is the one
     * returned from `getViewModel`.
     */
    private val twoStepCheckViewModel by viewModels<TwoStepCheckViewModel>()

    /**
     * Starts as an empty string and is overwritten only when `autowiredInject` gets a non-null
     * value from a parser. It is sent unchanged, so an empty string reaches `set2StepCheck` if
     * nothing was injected.
     */
    @JvmField
    @Autowired
    var password = ""

    @Composable
    override fun BoxScope.Content() {
        // `remember` keeps the tip across recompositions only. It is not `rememberSaveable`, so
        // the text is lost when the activity is recreated.
        val tips = remember {
            mutableStateOf("")
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(id = R.drawable.account_ic_two_step_check_tip),
                contentDescription = "icon",
                modifier = Modifier
                    .padding(top = 12.dp)
                    .size(36.dp)
            )
            Text(
                text = stringResource(id = R.string.account_two_step_check_tips),
                modifier = Modifier.padding(top = 8.dp),
                fontSize = 23.sp,
                style = MaterialTheme.typography.boldTitle
            )
            Text(
                text = stringResource(id = R.string.account_two_step_check_tips_desc),
                modifier = Modifier
                    .padding(top = 12.dp),
                color = HINT_666666,
                style = MaterialTheme.typography.bodyLarge
            )
            InputText(
                value = tips.value,
                onValueChange = {
                    // the tip is limited to 20 characters
                    tips.value = it.take(20)
                },
                hint = stringResource(id = R.string.account_two_step_check_setting_hint),
                modifier = Modifier.padding(top = 44.dp),
            )

            TextButton(
                text = stringResource(id = R.string.account_two_step_check_setting_next_step),
                modifier = Modifier
                    .padding(top = 32.dp)
                    .fillMaxWidth(),
                style = MaterialTheme.typography.btnText.copy(fontSize = 16.sp),
                onClick = debounceClick(debounceTime = 1000L) {
                    // Reads `tips.value` at click time, so the latest text is sent. An empty tip
                    // is not checked here and is passed through as-is.
                    twoStepCheckViewModel.set2StepCheck(password, tips.value)
                })
        }
    }

    @Composable
    override fun getContainerColor(): Color {
        // Uses the same colour as `getTitleContainerColor`, so the title area and body share one
        // background.
        return MaterialTheme.colorScheme.secondaryBg
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.secondaryBg
    }

    /**
     * Gives the base activity the same view model instance that the button calls.
     */
    override fun getViewModel(): BaseViewModel {
        return twoStepCheckViewModel
    }
}
