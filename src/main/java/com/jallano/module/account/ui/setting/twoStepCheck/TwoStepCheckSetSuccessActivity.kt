/*
 * Shows a confirmation screen after two-step check setup succeeds: an icon, a title, a description
 * and a confirm button in a horizontally centered column on the secondary background. The activity
 * plugs into BaseComposeActivity through overrides, giving it TwoStepCheckViewModel, its colors
 * and a custom top bar. The confirm button asks the view model to open the two-step check
 * management screen and then finishes this activity. Back presses are claimed and ignored.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.ui.theme.subtitleText
import com.jallano.lib.base.ui.theme.boldTitle
import com.jallano.lib.base.ui.theme.btnText
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.utils.debounceClick
import com.jallano.module.account.R

class TwoStepCheckSetSuccessActivity : BaseComposeActivity() {

	/**
	 * Created lazily by viewModels and scoped to this activity; getViewModel hands the same
	 * instance to the base class, so the base class and the button share one view model.
	 */
	private val twoStepViewModel by viewModels<TwoStepCheckViewModel>()

	@Composable
	override fun isCustomTopBar() = true

	@Composable
	override fun getTitleContainerColor(): Color {
		return MaterialTheme.colorScheme.secondaryBg
	}

	@Composable
	override fun getContainerColor(): Color {
		return MaterialTheme.colorScheme.secondaryBg
	}

	/**
	 * Delegates to the base implementation unchanged, since isCustomTopBar returns true.
	 */
	@Composable
	override fun CustomTopBarCompose() {
		super.CustomTopBarCompose()
	}

	override fun getViewModel(): BaseViewModel {
		return twoStepViewModel
	}

	@Composable
	override fun BoxScope.Content() {
		Column(
			Modifier
				.fillMaxSize()
				.padding(horizontal = 36.dp),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.CenterHorizontally,
		) {
			Image(
				painter = painterResource(R.drawable.account_ic_two_step_check_set_success),
				contentDescription = "icon",
				modifier = Modifier
					.padding(top = 113.dp)
					.size(80.dp)
			)

			Text(
				text = stringResource(R.string.account_two_step_check_set_success),
				modifier = Modifier.padding(top = 12.dp),
				fontSize = 23.sp,
				style = MaterialTheme.typography.boldTitle,
			)

			Text(
				text = stringResource(R.string.account_two_step_check_set_success_desc),
				modifier = Modifier.padding(top = 22.dp),
				color = MaterialTheme.colorScheme.subtitleText,
				textAlign = TextAlign.Center,
				style = MaterialTheme.typography.bodyMedium
			)

			TextButton(
				stringResource(R.string.account_two_step_check_set_success_confirm),
				modifier = Modifier
					.padding(top = 114.dp)
					.fillMaxWidth(),
				style = MaterialTheme.typography.btnText.copy(fontSize = 16.sp),
				onClick = debounceClick(debounceTime = 1000L) {
					twoStepViewModel.to2StepCheckManageActivity()
					// Finishing after the navigation call takes this success page off the back
					// stack, so leaving the management screen does not return here.
					finish()
				})
		}
	}

	override fun handleBackPress() {
		// Back navigation is swallowed on this screen
	}

	/**
	 * Returns true alongside the empty handleBackPress, so back presses are marked as handled with
	 * no action.
	 */
	override fun shouldHandleBackPressed(): Boolean {
		return true
	}
}
