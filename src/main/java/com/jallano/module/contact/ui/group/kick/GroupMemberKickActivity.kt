/*
 * Shows a group's members in multi-select mode and lets the user remove the chosen ones from the
 * group. The routed groupId must be set before initData runs, because initData copies it into the
 * view model. GroupMemberPage is drawn from the view model's selection list, and each tap is
 * passed to clickMember. The title's right action reads the same list, so its count and colour
 * follow the selection, and tapping it calls kickMember.
 */
package com.jallano.module.contact.ui.group.kick

import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.therouter.router.Autowired
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.TEXT_BBBBBBBB
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.contact.R
import com.jallano.module.contact.ui.group.GroupMemberPage

class GroupMemberKickActivity : BaseComposeActivity() {


    /**
     * Filled by name from the route's "groupId" value; it stays empty if the route supplies none.
     */
    @Autowired(name = "groupId")
    @JvmField
    var groupId = ""

    private val viewModel by viewModels<GroupMemberKickViewmodel>()

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    override fun initData() {
        // kickMember reads the view model's copy, so a later change to this field does not reach
        // it.
        viewModel.groupId = groupId
    }

    @Composable
    override fun BoxScope.Content() {
        // Reading the snapshot-backed list here makes the page recompose whenever a member is
        // toggled.
        val selectedMemberList = viewModel.selectedMemberList
        Column(
            modifier = Modifier.Companion.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Companion.Start,
        ) {
            GroupMemberPage(groupId, multiSelect = true, selectedMemberList = selectedMemberList) {
                viewModel.clickMember(it)
            }
        }

    }

    override fun getTitleText(): String {
        return getString(R.string.contact_group_member_kick)
    }

    @Composable
    override fun TitleRightAction() {
        val selectedMemberList = viewModel.selectedMemberList
        // The action is enabled only when at least one member is selected. For example, with 3
        // selected the label is formatted with 3 and drawn in the error colour. With none selected
        // it is greyed out and isEnable is passed as false to the click handler.
        val isEnable = !selectedMemberList.isEmpty()
        val textColor = if (isEnable)
            MaterialTheme.colorScheme.error
        else
            TEXT_BBBBBBBB
        Text(
            modifier = Modifier.padding(end = 16.dp).debounceClickable(enabled = isEnable) { viewModel.kickMember() },
            text = stringResource(R.string.contact_group_member_kick_confirm, selectedMemberList.size),
            color = textColor,
            style = MaterialTheme.typography.titleLarge,
        )
    }

    /**
     * Hands the same view model instance to the base activity.
     */
    override fun getViewModel(): BaseViewModel {
        return viewModel
    }
}
