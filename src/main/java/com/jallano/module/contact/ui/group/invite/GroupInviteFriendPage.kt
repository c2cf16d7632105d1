/*
 * Builds a friend picker for inviting people into a group. A search box sits on top. While a query
 * is typed, matching friends show as one flat list; when the query is empty, they show as an
 * indexed scrolling list. Friend data and the already-in-group list come from a view model, which
 * gets the group id once on first composition. The caller owns the selection: it passes it in as
 * list, and rows hand taps back through onClick.
 */
package com.jallano.module.contact.ui.group.invite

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

import com.jallano.api.model.FriendInfo
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.R
import com.jallano.lib.common.ui.HeadImage
import com.jallano.lib.common.ui.SearchComposeDy
import com.jallano.lib.common.ui.UsernameRow
import com.jallano.lib.common.ui.contact.IndexScrollList

/**
 * list is the caller's current selection and is only read here to decide which rows show a check
 * mark.
 */
@Composable
fun GroupInviteFriendListPage(
    groupId: String,
    list: List<FriendInfo> = listOf(),
    onClick: (FriendInfo) -> Unit,
) {
    val viewmodel: GroupMemberInviteSearchViewmodel = viewModel()
    val alreadyInGroupFriendList = viewmodel.alreadyInGroupFriendList
    val displayFriendList = viewmodel.displayFriendList
    val searchKey by viewmodel.searchQuery.collectAsState()
    // Keyed on Unit, so this runs once while the page stays in composition. It assigns groupId
    // before getFriendList, then passes the current query to onSearchKeyChanged again.
    LaunchedEffect(Unit) {
        viewmodel.groupId = groupId
        viewmodel.getFriendList()
        viewmodel.onSearchKeyChanged(searchKey)
    }

    Column {
        SearchCompose(searchKey) {
            viewmodel.onSearchKeyChanged(it)
        }
        // Every group in displayFriendList is flattened into one LazyColumn with no index headers.
        // map is used only to call items once per group, so groups of 3 and 2 friends give 5 rows.
        if (searchKey.isNotEmpty()) {
            LazyColumn {
                displayFriendList.map { item ->
                    items(item.list) { friendInfo ->
                        FriendCompose(friendInfo, list, alreadyInGroupFriendList, onClick)
                    }
                }
            }
        } else {
            // With an empty query, rows are drawn by the strategy, which gets the same selection
            // and in-group lists as the flat list.
            IndexScrollList(
                displayFriendList,
                uiStrategy =
                    GroupInviteFriendUIStrategy(list, alreadyInGroupFriendList) { friendInfo ->
                        onClick(friendInfo)
                    },
            )
        }
    }
}

@Composable
private fun SearchCompose(
    searchKey: String,
    onSearchKeyChanged: (String) -> Unit,
) {
    SearchComposeDy(
        searchKey,
        KeyboardOptions.Default.copy(keyboardType = KeyboardType.Text),
        hint = stringResource(id = R.string.common_search),
        modifier =
            Modifier
                .background(MaterialTheme.colorScheme.lightBg)
                .padding(horizontal = 16.dp),
        onSearchKeyChanged = { onSearchKeyChanged(it) },
    )
}

/**
 * Membership in both lists is decided by matching userId, not by object equality.
 */
@Composable
internal fun FriendCompose(
    friendInfo: FriendInfo,
    selectedFriendList: List<FriendInfo>,
    alreadyInGroupFriendList: List<FriendInfo>,
    onClick: (FriendInfo) -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(64.dp)
                .background(MaterialTheme.colorScheme.secondaryBg)
                .padding(horizontal = 16.dp)
                .clickable {
                    // Friends already in the group can't be picked
                    if (alreadyInGroupFriendList.any { it.userId == friendInfo.userId }) {
                        // Returning here skips onClick, so the caller never sees taps on in-group
                        // friends.
                        return@clickable
                    }
                    onClick(friendInfo)
                },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Keying remember on the list as well as userId rebuilds the derived value whenever a new
        // list instance is passed in.
        val isInGroup by remember(friendInfo.userId, alreadyInGroupFriendList) {
            derivedStateOf {
                alreadyInGroupFriendList.any { it.userId == friendInfo.userId }
            }
        }
        val isSelected by remember(friendInfo.userId, selectedFriendList) {
            derivedStateOf {
                selectedFriendList.any { it.userId == friendInfo.userId }
            }
        }
        // The lock takes priority over the check, so a friend who is both in the group and in the
        // selection still shows a lock.
        val painter =
            if (isInGroup) {
                painterResource(id = R.drawable.common_lock)
            } else if (isSelected) {
                painterResource(id = R.drawable.common_check)
            } else {
                painterResource(id = R.drawable.common_un_check)
            }

        // The empty contentDescription gives accessibility services no label for the status icon.
        Image(
            painter = painter,
            contentDescription = "",
            modifier =
                Modifier
                    .padding(end = 8.dp)
                    .size(20.dp)
                    .clip(CircleShape),
        )
        HeadImage(
            model = friendInfo.avatar,
            modifier = Modifier.size(44.dp),
        )
        Column(
            modifier = Modifier.padding(start = 8.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            UsernameRow(name = friendInfo.displayName, vipLevel = friendInfo.vipLevel)
        }
    }
}
