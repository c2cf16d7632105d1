/*
 * Shows a scrollable settings screen with one switch for whether typing is shown. The switch reads
 * its state from the view model's userConfig and sends each change to modifyEnableShowTyping. The
 * activity supplies its title, background color and view model through the base class overrides.
 */
package com.jallano.module.account.ui.setting.common

import androidx.activity.viewModels
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.BoxBgItem
import com.jallano.lib.common.ui.ItemSwitch
import com.jallano.module.account.R

class CommonSettingActivity : BaseComposeActivity() {

    /**
     * The viewModels delegate scopes this instance to the activity. getViewModel returns the same
     * object, so the base class and Content share one view model.
     */
    private val commonViewModel by viewModels<CommonSettingViewModel>()

    override fun getTitleText(): String = getString(R.string.account_setting_common)

    @Composable
    override fun getContainerColor(): Color = MaterialTheme.colorScheme.lightBg

    override fun getViewModel(): BaseViewModel = commonViewModel

    @Composable
    override fun BoxScope.Content() {
        // remember keeps the same userConfig holder across recompositions. Each read through the
        // delegate then gets its current value, so the switch reflects the latest config.
        val userConfig by remember { commonViewModel.userConfig }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            Column(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
            ) {
                BoxBgItem {
                    // The checked state comes only from userConfig; toggling forwards the new
                    // Boolean to the view model rather than changing local state.
                    ItemSwitch(
                        Modifier.fillMaxWidth(),
                        itemKey = stringResource(R.string.account_show_typing),
                        checked = userConfig.enableShowTyping,
                        onOpenValueChange = {
                            commonViewModel.modifyEnableShowTyping(it)
                        }
                    )
                }
            }
        }
    }
}
