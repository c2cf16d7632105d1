/*
 * Renders a searchable group member picker. GroupMemberPage reads the view model's search query
 * and member lists and sends each edit back through onSearchKeyChanged. While a query is typed it
 * shows a flat LazyColumn of matches; otherwise it shows an IndexScrollList. Each row is drawn by
 * MemberItem, which ignores taps on members in the no-permission list and, in multi-select mode,
 * shows a lock, checked or unchecked icon. Selection is not kept here: the caller owns
 * selectedMemberList and receives taps through onClick.
 */
package com.jallano.module.contact.ui.group

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jallano.api.model.GroupMemberInfo
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.ui.HeadImage
import com.jallano.lib.common.ui.SearchComposeDy
import com.jallano.lib.common.ui.UsernameRow
import com.jallano.lib.common.ui.contact.IndexScrollList

@Composable
fun GroupMemberPage(
    groupId: String,
    multiSelect: Boolean,
    selectedMemberList: List<GroupMemberInfo> = emptyList(),
    viewmodel: GroupMemberSearchViewmodel = viewModel(),
    onClick: (GroupMemberInfo) -> Unit
) {
    val noPermissionMemberList = viewmodel.noPermissionMemberList
    val displayMemberList = viewmodel.displayMemberList
    val searchKey by viewmodel.searchQuery.collectAsState()

    // Keyed on Unit, so this runs once each time the page enters composition, and a later change
    // of groupId will not reload. The group id must be assigned before getFriendList. Replaying
    // the current searchKey then re-applies any query the view model already holds to the loaded
    // list.
    LaunchedEffect(Unit) {
        viewmodel.groupId = groupId
        viewmodel.getFriendList()
        viewmodel.onSearchKeyChanged(searchKey)
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SearchCompose(
            searchKey = searchKey,
            onSearchKeyChanged = { viewmodel.onSearchKeyChanged(it) }
        )

        // While searching show a flat list of matches, otherwise the indexed list
        if (searchKey.isNotEmpty()) {
            LazyColumn {
                // Each bean's list gets its own items block, so the matches from every index group
                // appear in one continuous scroll with no section headers. Rows are identified by
                // position only.
                displayMemberList.forEach { bean ->
                    items(bean.list.size) {
                        val info = bean.list[it]
                        MemberItem(
                            info,
                            multiSelect,
                            selectedMemberList,
                            noPermissionMemberList,
                            onClick
                        )
                    }
                }
            }
        } else {
            // The strategy receives the same four inputs that the search branch passes to
            // MemberItem.
            IndexScrollList(
                displayMemberList,
                uiStrategy = GroupMemberUIStrategy(
                    multiSelect,
                    selectedMemberList,
                    noPermissionMemberList,
                    onClick
                )
            )
        }
    }
}

@Composable
private fun SearchCompose(
    searchKey: String,
    onSearchKeyChanged: (String) -> Unit
) {
    // Forwards the hint, the text keyboard and the background and padding to the shared search
    // field. It adds no behavior of its own.
    SearchComposeDy(
        searchKey = searchKey,
        modifier = Modifier
            .background(MaterialTheme.colorScheme.lightBg)
            .padding(horizontal = 16.dp),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
        hint = stringResource(com.jallano.lib.common.R.string.common_search),
        onSearchKeyChanged = { onSearchKeyChanged(it) }
    )
}

@Composable
internal fun MemberItem(
    info: GroupMemberInfo,
    multiSelect: Boolean,
    selectedMemberList: List<GroupMemberInfo>,
    noPermissionMemberList: List<GroupMemberInfo>,
    onClick: (GroupMemberInfo) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .background(MaterialTheme.colorScheme.secondaryBg)
            .padding(horizontal = 16.dp)
            .clickable {
                // Members are matched by userId. A tap on a member in the no-permission list is
                // dropped. Every other tap goes to onClick, including a tap on an already selected
                // member, so toggling a selection is the caller's job.
                if (noPermissionMemberList.find { info.userId == it.userId } == null) {
                    onClick(info)
                }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The remember keys are the userId and the list reference, so passing a new list instance
        // rebuilds the flag. The lambda reads a plain List, so for one set of keys the result does
        // not change.
        val isNoPermission by remember(info.userId, noPermissionMemberList) {
            derivedStateOf {
                noPermissionMemberList.any { it.userId == info.userId }
            }
        }

        val isSelected by remember(info.userId, selectedMemberList) {
            derivedStateOf {
                selectedMemberList.any { it.userId == info.userId }
            }
        }

        // The lock takes precedence, so a member who is both selected and without permission shows
        // the lock icon rather than the check.
        val checkIcon = when {
            isNoPermission -> painterResource(com.jallano.lib.common.R.drawable.common_ic_unselect_lock)
            isSelected -> painterResource(com.jallano.lib.common.R.drawable.common_check)
            else -> painterResource(com.jallano.lib.common.R.drawable.common_un_check)
        }

        // In single-select mode no icon is drawn, and the row starts directly with the avatar.
        if (multiSelect) {
            Image(
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(20.dp)
                    .clip(CircleShape),
                painter = checkIcon,
                contentDescription = ""
            )
        }


        // The 44dp avatar sits inside the 64dp row. The name column below fills the remaining
        // width.
        HeadImage(info.avatar, modifier = Modifier.size(44.dp))
        Column(
            modifier = Modifier.padding(start = 8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            UsernameRow(
                name = info.displayName,
                vipLevel = info.vipLevel
            )
        }
    }

}
