/*
 * Renders a scrollable settings screen of on/off switches that control how other users can find
 * this account and how they can add it. The activity takes a PrivacySettingViewModel, reads its
 * userConfig, and passes the current UserConfigInfo into two section composables. Each switch
 * shows one boolean field of that info. Each toggle sends the new boolean back to the shared view
 * model through a dedicated modify method.
 */
package com.jallano.module.account.ui.setting.privacy.add

import androidx.activity.viewModels
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.jallano.api.model.UserConfigInfo
import com.jallano.lib.base.ui.theme.hint
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.BoxBgItem
import com.jallano.lib.common.ui.ItemSwitch
import com.jallano.module.account.R
import com.jallano.module.account.ui.setting.privacy.PrivacySettingViewModel

class AddMyWayActivity : BaseComposeActivity() {
    /**
     * Activity-scoped instance from viewModels(); getViewModel hands the base class this same
     * object, so base logic and these switches share one view model.
     */
    private val viewModel: PrivacySettingViewModel by viewModels()
    override fun getViewModel(): BaseViewModel = viewModel

    @Composable
    override fun getContainerColor(): Color = MaterialTheme.colorScheme.lightBg

    override fun getTitleText() = getString(R.string.account_add_my_way)


    @Composable
    override fun BoxScope.Content() {
        // Only the userConfig reference is remembered, not its current value, so each
        // recomposition reads .value afresh below.
        val state = remember {
            viewModel.userConfig
        }
        // The column scrolls vertically because the two titles and six switch rows may be taller
        // than a small screen.
        Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            // Both sections receive the same info read from state.value, and the caller supplies
            // only the top spacing: 8.dp before the first section and 32.dp to separate the
            // second.
            FindMyWayColumn(state.value, Modifier.padding(top = 8.dp))
            AddMyWayColumn(state.value, Modifier.padding(top = 32.dp))
        }
    }

    // 查找方式
    @Composable
    private fun FindMyWayColumn(info: UserConfigInfo, modifier: Modifier = Modifier) {
        // The caller's modifier is applied before fillMaxWidth, so its top padding sits outside
        // the full-width column.
        Column(modifier = modifier.fillMaxWidth()) {
            Text(
                stringResource(R.string.account_find_my_way_title),
                modifier = Modifier
                    .padding(start = 16.dp, bottom = 12.dp),
                style = MaterialTheme.typography.hint
            )
            BoxBgItem {
                // The switch shows info.enableSearchByPhone, and its callback passes the new value
                // to the view model instead of changing info here. What it shows next depends on
                // the info passed in on a later recomposition.
                ItemSwitch(
                    Modifier.fillMaxWidth(),
                    stringResource(R.string.account_find_my_way_phone),
                    info.enableSearchByPhone,
                    onOpenValueChange = {
                        viewModel.modifyEnableSearchByPhone(it)
                    }
                )
            }
            // Same pattern for searching by ID, using enableSearchById and modifyEnableSearchById.
            BoxBgItem {
                ItemSwitch(
                    Modifier.fillMaxWidth(),
                    stringResource(R.string.account_find_my_way_id),
                    info.enableSearchById,
                    onOpenValueChange = {
                        viewModel.modifyEnableSearchById(it)
                    }
                )
            }
        }
    }

    // 添加方式
    @Composable
    private fun AddMyWayColumn(info: UserConfigInfo, modifier: Modifier = Modifier) {
        // Same layout as the find section: a hint-styled title, then one BoxBgItem row per
        // permission.
        Column(modifier = modifier.fillMaxWidth()) {
            Text(
                stringResource(R.string.account_add_my_way_title),
                modifier = Modifier
                    .padding(start = 16.dp, bottom = 12.dp),
                style = MaterialTheme.typography.hint
            )
            BoxBgItem {
                // Each of the four add-method switches maps one field of info to its own
                // view-model setter, here enableAddBySearch.
                ItemSwitch(
                    Modifier.fillMaxWidth(),
                    stringResource(R.string.account_add_my_way_search),
                    info.enableAddBySearch,
                    onOpenValueChange = {
                        viewModel.modifyEnableAddBySearch(it)
                    }
                )
            }
            BoxBgItem {
                ItemSwitch(
                    Modifier.fillMaxWidth(),
                    stringResource(R.string.account_add_my_way_qrcode),
                    info.enableAddByQrcode,
                    onOpenValueChange = {
                        viewModel.modifyEnableAddByQrcode(it)
                    }
                )
            }
            BoxBgItem {
                ItemSwitch(
                    Modifier.fillMaxWidth(),
                    stringResource(R.string.account_add_my_way_name_card),
                    info.enableAddByNameCard,
                    onOpenValueChange = {
                        viewModel.modifyEnableAddByNameCard(it)
                    }
                )
            }
            // This is the last add method: the switch reflects enableAddByGroup and forwards
            // changes through modifyEnableAddByGroup.
            BoxBgItem {
                ItemSwitch(
                    Modifier.fillMaxWidth(),
                    stringResource(R.string.account_add_my_way_group),
                    info.enableAddByGroup,
                    onOpenValueChange = {
                        viewModel.modifyEnableAddByGroup(it)
                    }
                )
            }
        }
    }
}
