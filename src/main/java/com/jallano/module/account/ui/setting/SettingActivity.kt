/*
 * Draws the account settings screen as a Compose activity: a column whose upper part scrolls and
 * holds a title and three groups of tappable rows, with a logout button fixed below it. Each row
 * and the logout button only pass their tap to one method on SettingViewModel. The activity holds
 * no state of its own besides that view model. It hands the view model to its base class through
 * getViewModel.
 */
package com.jallano.module.account.ui.setting

import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jallano.lib.base.ui.theme.appText
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.BoxBgItem
import com.jallano.lib.common.ui.ItemGo
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.account.R

class SettingActivity : BaseComposeActivity() {

    /**
     * viewModels() creates the instance lazily on first access, scoped to this activity, so it
     * outlives configuration changes such as rotation.
     */
    private val viewModel: SettingViewModel by viewModels()
    /**
     * Returns the same lazily created instance the row handlers use, so the base class and the
     * click handlers share one view model.
     */
    override fun getViewModel(): BaseViewModel = viewModel

    @Composable
    override fun getContainerColor(): Color = MaterialTheme.colorScheme.lightBg

    override fun initData() {
    }

    @Composable
    override fun BoxScope.Content() {
        Column(modifier = Modifier.fillMaxSize().padding(vertical = 20.dp)) {
            // weight(1f) gives this column only the height left after LogoutItem is measured. The
            // logout button therefore stays pinned at the bottom, and only the title and row
            // groups scroll when they overflow.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
            ) {
                Text(
                    modifier = Modifier
                        .padding(start = 16.dp),
                    text = stringResource(id = R.string.account_setting),
                    fontSize = 25.sp,
                    style = MaterialTheme.typography.appText
                )
                // Transparent 20dp dividers act purely as vertical spacing between the title and
                // each row group.
                HorizontalDivider(thickness = 20.dp, color = Color.Transparent)
                Item1()
                HorizontalDivider(thickness = 20.dp, color = Color.Transparent)
                Item2()
                HorizontalDivider(thickness = 20.dp, color = Color.Transparent)
                Item3()
            }

            LogoutItem()
        }

    }

    /**
     * Four rows in one full-width column: security, notification, privacy and common settings.
     * Each row forwards its tap to a matching view model method.
     */
    @Composable
    fun Item1() {
        Column(Modifier.fillMaxWidth()) {
            BoxBgItem() {
                ItemGo(
                    Modifier.fillMaxWidth(),
                    stringResource(id = R.string.account_setting_security)
                ) {
                    viewModel.toSecuritySetting()
                }
            }
            BoxBgItem() {
                ItemGo(
                    Modifier.fillMaxWidth(),
                    stringResource(id = R.string.account_setting_notification)
                ) {
                    viewModel.toNotificationSetting()
                }
            }
            BoxBgItem() {
                ItemGo(
                    Modifier.fillMaxWidth(),
                    stringResource(id = R.string.account_setting_privacy)
                ) {
                    viewModel.toPrivacySetting()
                }
            }
            // The last row of the group passes false to BoxBgItem, where the three rows above use
            // its default.
            BoxBgItem(false) {
                ItemGo(
                    Modifier.fillMaxWidth(),
                    stringResource(id = R.string.account_setting_common)
                ) {
                    viewModel.toCommonSetting()
                }
            }
        }
    }

    /**
     * A group with a single row that opens the teen mode home through the view model.
     */
    @Composable
    fun Item2() {
        BoxBgItem() {
            ItemGo(
                Modifier.fillMaxWidth(),
                stringResource(id = R.string.account_setting_teen_mode)
            ) {
                viewModel.toTeenModeHome()
            }
        }
    }

    /**
     * A group with a single row for cancelling the account. The tap only calls the view model, and
     * the screen itself asks for no confirmation.
     */
    @Composable
    fun Item3() {
        BoxBgItem() {
            ItemGo(
                Modifier.fillMaxWidth(),
                stringResource(id = R.string.account_setting_cancel)
            ) {
                viewModel.toCancelAccount()
            }
        }
    }

    @Composable
    fun LogoutItem() {
        // The modifier order matters here. Padding comes first, so the 12dp side margins stay
        // outside both the rounded background and the click area. The background and click area
        // then cover the same 48dp-high box.
        Box(
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .height(48.dp)
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.secondaryBg, RoundedCornerShape(8.dp))
                .debounceClickable {
                    // The screen itself does not navigate or finish after this call; whatever
                    // follows logout is left to the view model.
                    viewModel.logout()
                }, contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(id = R.string.account_setting_logout),
                style = MaterialTheme.typography.primary
            )
        }
    }
}
