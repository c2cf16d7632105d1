/*
 * Shows the account security settings as a vertically scrolling column of tappable rows, and each
 * row passes its tap to a view model navigation call. The screen is built through
 * BaseComposeActivity overrides: both background colors, the title text, and Content inside a box
 * scope. Content reads the view model's userInfo holder and passes its current value to Item1,
 * which lays out the mobile, password, device and two-step rows.
 */
package com.jallano.module.account.ui.setting.security

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.activity.viewModels

import com.jallano.api.model.UserInfo
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.BoxBgItem
import com.jallano.lib.common.ui.ItemGo
import com.jallano.lib.common.ui.ItemTextGo
import com.jallano.module.account.R

class SecuritySettingActivity : BaseComposeActivity() {

    /**
     * viewModels() creates the view model lazily and scopes it to this activity, so it survives
     * configuration changes; getViewModel hands the same instance to the base class.
     */
    private val viewModel: SecuritySettingViewModel by viewModels()
    override fun getViewModel(): BaseViewModel = viewModel


    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun BoxScope.Content() {
        // Only the holder reference is cached across recompositions; its value is read again each
        // time Content composes.
        val userInfoState = remember { viewModel.userInfo }
        Column(
            modifier = Modifier
                .padding(
                    horizontal = 0.dp,
                    vertical = 12.dp
                )
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Item1(userInfoState.value)
        }
    }

    override fun getTitleText(): String {
        return getString(R.string.account_setting_security)
    }

    @Composable
    fun Item1(userInfo: UserInfo) {
        // Keyed on twoStepCheckOn, so the resource id is rebuilt when the flag changes; for
        // example, true yields account_two_step_check_on, which the last row turns into its hint
        // text.
        val twoStepCheckStatus by remember(userInfo.twoStepCheckOn) {
            derivedStateOf {
                if (userInfo.twoStepCheckOn) {
                    R.string.account_two_step_check_on
                } else {
                    R.string.account_two_step_check_off
                }
            }
        }

        Column(modifier = Modifier.fillMaxWidth()) {

            BoxBgItem {
                // The mobile row shows the stored number as its hint, and a tap leads to account
                // verification rather than direct editing.
                ItemTextGo(
                    Modifier.fillMaxWidth(),
                    itemKey = stringResource(R.string.account_mobile),
                    hint = userInfo.mobile
                ) {
                    viewModel.toAccountVerification()
                }
            }

            BoxBgItem(false) {
                ItemGo(Modifier.fillMaxWidth(), itemKey = stringResource(R.string.account_modify_password)) {
                    viewModel.toModifyUserPassword()
                }
            }

            // The 20 dp spacers split the rows into three groups: mobile and password, device
            // management, and two-step check.
            Spacer(modifier = Modifier.height(20.dp))

            BoxBgItem(false) {
                ItemGo(Modifier.fillMaxWidth(), itemKey = stringResource(R.string.account_device_manage)) {
                    viewModel.toDeviceManage()
                }
            }

            Spacer(modifier = Modifier.height(20.dp))

            BoxBgItem(false) {
                // The hint is the localized on or off label chosen above, so this row reflects the
                // current two-step setting.
                ItemTextGo(
                    Modifier.fillMaxWidth(),
                    itemKey = stringResource(R.string.account_two_step_check),
                    hint = stringResource(twoStepCheckStatus)
                ) {
                    viewModel.toTwoStepCheck()
                }
            }
        }

    }
}
