/*
 * Shows the privacy settings screen as a Compose activity backed by PrivacySettingViewModel.
 * Content reads the view model's user config and passes it to FriendPermissionColumn, which draws
 * a section header, two switches and two navigation rows. Each switch or row sends its event to a
 * view model method. The base activity gets the view model, background color and title through the
 * overridden getters.
 */
package com.jallano.module.account.ui.setting.privacy

import androidx.activity.viewModels
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallano.api.model.UserConfigInfo
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.contactsText
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.BoxBgItem
import com.jallano.lib.common.ui.ItemGo
import com.jallano.lib.common.ui.ItemSwitch
import com.jallano.module.account.R

class PrivacySettingActivity : BaseComposeActivity() {
    /**
     * The viewModels() delegate scopes this instance to the activity, so it survives configuration
     * changes.
     */
    private val viewModel: PrivacySettingViewModel by viewModels()

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    /**
     * Hands the same activity-scoped instance to the base class.
     */
    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    @Composable
    override fun BoxScope.Content() {
        // The State object is remembered once, and reading it through the delegate recomposes
        // Content whenever the config value changes.
        val userConfig by remember {
            viewModel.userConfig
        }
        Column {
            // With weight(1f, fill = false) the settings column can use up to the remaining height
            // without being stretched to fill it.
            Column(modifier = Modifier.weight(1f, fill = false)) {
                FriendPermissionColumn(
                    userConfig
                )
            }
        }

    }

    @Composable
    fun FriendPermissionColumn(userConfig: UserConfigInfo) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // A transparent divider acts as 8dp of top spacing above the header.
            HorizontalDivider(thickness = 8.dp, color = Color.Transparent)
            Text(
                stringResource(id = R.string.account_friend_permission),
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 12.dp,
                    bottom = 12.dp
                ),
                style = MaterialTheme.typography.contactsText
            )
            BoxBgItem {
                // The checked state comes from userConfig; the toggled value arrives as it and
                // goes to the view model.
                ItemSwitch(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = stringResource(id = R.string.account_friend_verification),
                    checked = userConfig.friendVerification
                ) {
                    viewModel.modifyFriendVerification(it)
                }
            }
            BoxBgItem {
                // These rows hold no state and only trigger navigation through the view model.
                ItemGo(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = stringResource(id = R.string.account_add_my_way)
                ) {
                    viewModel.toAddMyWay()
                }
            }
            BoxBgItem {
                ItemGo(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = stringResource(id = R.string.account_block_list)
                ) {
                    viewModel.toBlackList()
                }
            }
            BoxBgItem {
                // Works like the friend verification switch, but for group verification.
                ItemSwitch(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = stringResource(id = R.string.account_group_verification),
                    checked = userConfig.groupVerification
                ) {
                    viewModel.modifyGroupVerification(it)
                }
            }
        }
    }

    override fun getTitleText(): String {
        // Uses the activity's getString because this getter runs outside composition.
        return getString(R.string.account_setting_privacy)
    }
}
