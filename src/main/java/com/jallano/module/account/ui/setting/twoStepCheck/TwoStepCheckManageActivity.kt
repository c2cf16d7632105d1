/*
 * Shows the screen for managing two-step check: a card with an icon and a description, then a red
 * close button below it. Tapping the button sets a local Compose flag that shows a confirmation
 * dialog, and confirming hides the dialog and passes the close request to the view model. The
 * overrides give the base activity its title, background colours and view model.
 */
package com.jallano.module.account.ui.setting.twoStepCheck

import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.ERROR
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.ConfirmDialog
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.account.R

class TwoStepCheckManageActivity : BaseComposeActivity() {

    /**
     * The view model comes from the activity's viewModels() delegate, so the same instance lives
     * across configuration changes and is shared by Content and getViewModel.
     */
    private val viewModel: TwoStepCheckViewModel by viewModels()

    /**
     * The title is read from resources each time the base class asks for it, so it follows the
     * current locale.
     */
    override fun getTitleText(): String = getString(R.string.account_two_step_check_manage)

    @Composable
    override fun getContainerColor(): Color = MaterialTheme.colorScheme.lightBg

    @Composable
    override fun getTitleContainerColor(): Color = MaterialTheme.colorScheme.lightBg

    @Composable
    override fun BoxScope.Content() {
        // The flag is held with remember, not rememberSaveable, so it survives recomposition but
        // goes back to false when the activity is recreated. In that case an open dialog does not
        // come back.
        var showClose2StepCheckDialog by remember { mutableStateOf(false) }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // This card only shows information and has no click handler. The inner padding of 24dp
            // by 32dp is applied after the background, so the rounded fill takes in the padding.
            Column(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
                    .background(
                        MaterialTheme.colorScheme.secondaryBg,
                        RoundedCornerShape(12.dp)
                    )
                    .padding(horizontal = 24.dp, vertical = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(com.jallano.lib.common.R.drawable.common_ic_two_step_check),
                    contentDescription = "icon",
                    modifier = Modifier.size(70.dp)
                )
                Text(
                    text = stringResource(R.string.account_two_step_check_manage_desc),
                    modifier = Modifier.padding(top = 27.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            // The click modifier comes after the size and background, so the whole 48dp rounded
            // row is the tap target, not just the text. A tap only raises the dialog flag and does
            // not close anything.
            Column(
                modifier = Modifier
                    .padding(top = 28.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(
                        MaterialTheme.colorScheme.secondaryBg,
                        RoundedCornerShape(12.dp)
                    )
                    .debounceClickable { showClose2StepCheckDialog = true },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.account_two_step_check_manage_close),
                    color = ERROR,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }

        // The first lambda only hides the dialog. The second hides it and then asks the view model
        // to close two-step check.
        ConfirmDialog(
            showClose2StepCheckDialog,
            stringResource(R.string.account_two_step_check_manage_close_dialog_title),
            { showClose2StepCheckDialog = false },
            {
                // The flag is cleared before the view model call, so the dialog hides whatever
                // that call later does.
                showClose2StepCheckDialog = false
                viewModel.close2StepCheck()
            },
            confirmText = stringResource(R.string.account_two_step_check_manage_close_dialog_confirm)
        )
    }

    /**
     * Returns the same instance Content uses, so the base activity and the screen work with one
     * view model.
     */
    override fun getViewModel(): BaseViewModel = viewModel

}
