/*
 * Renders a group-member picker for removal: a search box above either a flat list of matches or
 * an indexed scroll list, both fed from the view model's displayMemberList. The caller owns the
 * selection, passing it in as selectedMemberList and receiving taps through onClick. Flat-list
 * rows use MemberItem, which locks out members in the view model's noPermissionMemberList. A
 * locked member shows a lock icon and its taps are ignored; other members show a checked or
 * unchecked icon.
 */
package com.jallano.module.contact.ui.group.kick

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
import com.jallano.lib.common.R
import com.jallano.lib.common.ui.HeadImage
import com.jallano.lib.common.ui.SearchComposeDy
import com.jallano.lib.common.ui.UsernameRow
import com.jallano.lib.common.ui.contact.IndexScrollList

@Composable
fun GroupMemberKickPage(
    groupId: String,
    selectedMemberList: List<GroupMemberInfo> = emptyList(),
    onClick: (GroupMemberInfo) -> Unit,
) {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so the loaded
    // members and query survive recomposition.
    val viewmodel: GroupMemberKickSearchViewmodel = viewModel()
    //no permission user list
    val noPermissionMemberList = viewmodel.noPermissionMemberList

    val displayMemberList = viewmodel.displayMemberList
    // Collecting the query as state recomposes the page on every change, which switches between
    // the two list layouts below.
    val searchKey by viewmodel.searchQuery.collectAsState()

    // Keyed on Unit, this runs once per entry into composition, so a later change to the groupId
    // argument does not reload. groupId is assigned before getFriendList is called, and the
    // current query is passed back in afterwards.
    LaunchedEffect(Unit) {
        viewmodel.groupId = groupId
        viewmodel.getFriendList()
        viewmodel.onSearchKeyChanged(searchKey)
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        SearchCompose(searchKey,onSearchKeyChanged = {viewmodel.onSearchKeyChanged(it)})

        // A non-empty query shows a flat list, and an empty query shows the indexed list with its
        // section index.
        if (searchKey.isNotEmpty()) {
            LazyColumn {
                // Every index group's members are appended in order as plain rows with no headers,
                // so groups of 2 and 3 members give 5 rows.
                displayMemberList.forEach { indexListBean ->
                    items(indexListBean.list.size) { index ->
                        val info = indexListBean.list[index]
                        MemberItem(info, selectedMemberList, noPermissionMemberList, onClick)
                    }
                }
            }
        } else {
            IndexScrollList(items = displayMemberList,
                uiStrategy = GroupMemberKickUIStrategy(selectedMemberList,noPermissionMemberList) {
                    onClick(it)
                })
        }
    }
}

@Composable
private fun SearchCompose(searchKey: String, onSearchKeyChanged: (String) -> Unit) {
    SearchComposeDy(
        searchKey, KeyboardOptions.Default.copy(keyboardType = KeyboardType.Text),
        hint = stringResource(com.jallano.lib.common.R.string.common_search),
        modifier = Modifier
            .background(MaterialTheme.colorScheme.lightBg)
            .padding(horizontal = 16.dp),
        onSearchKeyChanged = onSearchKeyChanged
    )
}

@Composable
internal fun MemberItem(
    info: GroupMemberInfo,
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
                // Members are matched by userId rather than by object, and the tap is forwarded
                // only when no entry in the no-permission list matches.
                if (noPermissionMemberList.findLast { it.userId == info.userId } == null)
                    onClick(info)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Keying remember on userId and the list makes a recycled row with a new member, or a new
        // list instance, recompute the flag.
        val notAdmin by remember(info.userId, noPermissionMemberList) {
            derivedStateOf { noPermissionMemberList.findLast { it.userId == info.userId } != null }
        }

        val checked by remember(info.userId, selectedMemberList) {
            derivedStateOf { selectedMemberList.findLast { it.userId == info.userId } != null }
        }

        Image(
            painter = when {
                // The lock check comes first, so a member that is both selected and in the
                // no-permission list shows the lock.
                notAdmin -> painterResource(id = R.drawable.common_ic_unselect_lock)
                checked -> painterResource(id = R.drawable.common_check)
                else -> painterResource(id = R.drawable.common_un_check)
            },
            contentDescription = "",
            modifier = Modifier
                .padding(end = 8.dp)
                .size(20.dp)
                .clip(CircleShape)
        )

        HeadImage(
            model = info.avatar, modifier = Modifier
                .size(44.dp)
        )
        Column(
            modifier = Modifier.padding(start = 8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the display name is shown, with no VIP level.
            UsernameRow(info.displayName, 0)
        }
    }
}
