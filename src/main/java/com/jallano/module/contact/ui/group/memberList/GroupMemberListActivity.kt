/*
 * Shows a group's member list. The router fills groupId, initData hands it to the list view model,
 * and the Compose content draws the member page from the search view model. Two view models split
 * the work: the search view model owns the member data, and the list view model owns the title and
 * navigation. The title shows the member count, and tapping a member goes to the list view model,
 * which opens that member's info route.
 */
package com.jallano.module.contact.ui.group.memberList

import androidx.activity.viewModels
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.therouter.router.Autowired
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.module.contact.R
import com.jallano.module.contact.ui.group.GroupMemberPage
import com.jallano.module.contact.ui.group.GroupMemberSearchViewmodel

class GroupMemberListActivity : BaseComposeActivity() {
    @JvmField
    @Autowired(name = "groupId")
    var groupId = ""

    private val groupViewModel: GroupMemberListViewmodel by viewModels()
    private val searchViewModel: GroupMemberSearchViewmodel by viewModels()

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    override fun getViewModel(): BaseViewModel {
        return groupViewModel
    }

    override fun initData() {
        // This copy lets clickMember pass the id on as the "groupId" extra.
        groupViewModel.groupId = groupId
    }

    @Composable
    override fun BoxScope.Content() {

        val memberList = searchViewModel.memberList
        // The effect is keyed on the list size, so it reruns only when the count changes, for
        // example from 5 to 6. If members change but the count stays the same, the title is not
        // updated.
        LaunchedEffect(key1 = memberList.size) {
            groupViewModel.setTitleStr(getString(
                R.string.contact_group_member_count,
                memberList.size
            ))
        }

        Column(modifier = Modifier.fillMaxSize()) {
            GroupMemberPage(
                groupId = groupId,
                multiSelect = false,
                viewmodel = searchViewModel,
                onClick = {
                    groupViewModel.clickMember(it)
                }
            )
        }
    }
}
