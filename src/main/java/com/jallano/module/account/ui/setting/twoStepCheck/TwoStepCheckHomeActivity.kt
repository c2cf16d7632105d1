/*
 * Shows the intro screen for the two-step check: an icon, a title, a centered description and one
 * button that asks the view model to move on to the password setting step. The activity fills in
 * hooks of BaseComposeActivity, giving it the view model, the two background colors and the
 * content drawn inside a BoxScope. The only state is the time of the last button click, which
 * keeps rapid taps from calling the view model more than once.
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.boldTitle
import com.jallano.lib.base.ui.theme.btnText
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.ui.theme.subtitleText
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.TextButton
import com.jallano.module.account.R
import com.jallano.lib.common.R as CommonR

class TwoStepCheckHomeActivity : BaseComposeActivity() {

    /**
     * Created lazily and scoped to this activity, so recomposition and getViewModel both see the
     * same instance.
     */
    private val viewModel: TwoStepCheckViewModel by viewModels()
    override fun getViewModel(): BaseViewModel = viewModel

    @Composable
    override fun getContainerColor() = MaterialTheme.colorScheme.secondaryBg

    /**
     * Same color as the main container, so the title area and the body show as one background.
     */
    @Composable
    override fun getTitleContainerColor() = MaterialTheme.colorScheme.secondaryBg

    @Composable
    override fun BoxScope.Content() {
        // Fixed top paddings below place the items top to bottom instead of spreading them over
        // the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 36.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(CommonR.drawable.common_ic_two_step_check),
                contentDescription = "icon", modifier = Modifier
                    .padding(top = 80.dp)
                    .size(70.dp)
            )
            Text(
                text = stringResource(R.string.account_two_step_check),
                modifier = Modifier.padding(top = 12.dp),
                fontSize = 23.sp,
                style = MaterialTheme.typography.boldTitle,
            )
            Text(
                stringResource(R.string.account_two_step_check_desc),
                modifier = Modifier.padding(top = 22.dp),
                color = MaterialTheme.colorScheme.subtitleText,
                textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium
            )
            // Held with remember, so it survives recomposition but resets to 0 if the activity is
            // recreated; starting at 0 lets the first click through once uptime passes 1000 ms.
            val lastTimeClicked = remember { mutableLongStateOf(0L) }
            // The stored time is updated on every click, ignored ones too. For example, with the
            // last click at 4500 a click at 5000 is ignored and stores 5000, and a click at 6200
            // then passes because 1200 > 1000.
            TextButton(
                stringResource(R.string.account_two_step_check_open),
                modifier = Modifier
                    .padding(top = 170.dp)
                    .fillMaxWidth(),
                style = MaterialTheme.typography.btnText.copy(fontSize = 16.sp),
                onClick = {
                    // ignore clicks within 1000 ms of the previous one
                    val nowTime = SystemClock.uptimeMillis()
                    if ((nowTime - lastTimeClicked.longValue) > 1000) {
                        // The screen starts nothing itself; the move to the next step is left
                        // entirely to the view model.
                        viewModel.to2StepCheckPwdSettingActivity()
                    }
                    lastTimeClicked.longValue = nowTime
                }
            )
        }
    }
}
