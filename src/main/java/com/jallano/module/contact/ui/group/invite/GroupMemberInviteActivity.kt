/*
 * Hosts the group invite screen. The router fills groupId, and initData hands it to the view
 * model. The list page reports taps to vm.clickFriend, and the title action sends the selection
 * through vm.inviteFriend. The selection lives only in the view model, so the list and the title
 * counter read the same list and stay in step.
 */
package com.jallano.module.contact.ui.group.invite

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
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.contact.R

class GroupMemberInviteActivity : BaseComposeActivity() {

    private val vm: GroupMemberInviteViewmodel by viewModels<GroupMemberInviteViewmodel>()

    /**
     * Written by the router injector from the launch arguments, and stays empty if no argument
     * supplies it.
     */
    @JvmField
    @Autowired
    var groupId = ""


    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    override fun initData() {
        // The view model needs this id before inviteFriend runs, because the selected user ids are
        // sent for this group.
        vm.groupId = groupId
    }

    @Composable
    override fun BoxScope.Content() {
        // Reading the Compose state list here makes this content recompose whenever a friend is
        // toggled.
        val selectedFriendList = vm.selectedFriendList
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            GroupInviteFriendListPage(groupId = groupId, selectedFriendList) {
                vm.clickFriend(it)
            }
        }
    }

    override fun getTitleText(): String {
        return getString(R.string.contact_group_member_invite_title)
    }

    @Composable
    override fun TitleRightAction() {
        // 选中数目
        val inviteFriendList = vm.selectedFriendList
        // With nothing picked, the action is greyed out and ignores clicks. With 3 friends picked,
        // it shows the submit string formatted with 3.
        val btnEnable = inviteFriendList.isNotEmpty()
        val textColor = if (btnEnable) lightPrimary else TEXT_BBBBBBBB

        Text(
            stringResource(R.string.contact_group_member_invite_submit, inviteFriendList.size),
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                .debounceClickable(enabled = btnEnable) {
                    vm.inviteFriend()
                },
            color = textColor,
            style = MaterialTheme.typography.titleLarge
        )

    }

    override fun getViewModel(): BaseViewModel = vm;
}
