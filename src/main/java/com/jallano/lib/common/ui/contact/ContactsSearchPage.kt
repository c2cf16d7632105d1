/*
 * Renders a contact picker that shows either a flat list of search results or an indexed scroll
 * list, with each friend drawn as one row by FriendCompose. ContactsListPage passes the search key
 * to the view model and reads its friendList, a set of groups that each hold a list of friends. A
 * row shows a check mark when the friend's id appears in either selection list. Clicks go back to
 * the caller through onClick, so the caller owns the selection.
 */
package com.jallano.lib.common.ui.contact

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jallano.api.model.FriendInfo
import com.jallano.lib.base.ui.theme.divE4
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.R
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.ui.HeadImage
import com.jallano.lib.common.ui.UsernameRow

@Composable
fun ContactsListPage(
    searchKey: String,
    multiSelect: Boolean, //是否多选
    selectedForwardList: List<ForwardTargetInfo> = emptyList(),
    selectedFriendList: List<FriendInfo> = emptyList(),
    model: ContactsSearchViewModel = viewModel(),
    onClick: (FriendInfo) -> Unit,
) {
    // Runs during composition, so the model receives the current key on every recomposition, not
    // only when the key changes.
    model.onSearchKey(searchKey)
    Column {
        // A non-empty key merges all groups into one plain list. An empty key shows the same
        // groups in the indexed list.
        if (searchKey.isNotEmpty()) {
            LazyColumn {
                // Rows are keyed by userId across all groups, so each id must appear only once in
                // the whole list.
                model.friendList.forEach { bean ->
                    items(bean.list, key = { it.userId }) {
                        FriendCompose(
                            it,
                            multiSelect,
                            selectedForwardList,
                            selectedFriendList,
                            onClick
                        )
                    }
                }
            }

        } else {
            // The strategy gets the same selection lists as the plain rows and forwards clicks
            // unchanged.
            IndexScrollList(
                items = model.friendList,
                uiStrategy = SearchContactsUIStrategy(
                    multiSelect,
                    selectedForwardList,
                    selectedFriendList
                ) { onClick(it) }
            )
        }
    }
}

/**
 * 好友单行Item
 */
@Composable
fun FriendCompose(
    item: FriendInfo,  multiSelect: Boolean = false,
    selectedForwardList: List<ForwardTargetInfo>,
    selectedFriendList: List<FriendInfo>,
    onClick: (FriendInfo) -> Unit
) {
    // Fixed 64dp height, so the divider below always sits at the row's bottom edge.
    Box(
        Modifier
            .fillMaxWidth()
            .height(64.dp)
            .background(MaterialTheme.colorScheme.secondaryBg)
    ) {
        Row(
            Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .clickable { onClick.invoke(item) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Keyed on the id and both list instances, so passing a new list rebuilds the derived
            // check state.
            val checkState = remember(
                item.userId,
                selectedForwardList,
                selectedFriendList
            ) {
                derivedStateOf {
                    // ForwardTargetInfo matches on id and FriendInfo on userId. For example,
                    // userId "7" is checked if either list holds a "7".
                    selectedForwardList.any { it.id == item.userId }
                            || selectedFriendList.any { it.userId == item.userId }
                }
            }
            // The painter is resolved even in single-select mode, but it is only drawn when
            // multiSelect is true.
            val painter = if (checkState.value) {
                painterResource(id = R.drawable.common_check)
            } else {
                painterResource(id = R.drawable.common_un_check)
            }
            // In single-select mode no check box is shown, and the row stays clickable.
            if (multiSelect) {
                Image(
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .size(20.dp)
                        .clip(CircleShape),
                    painter = painter,
                    contentDescription = ""
                )
            }

            HeadImage(model = item.avatar, modifier = Modifier.size(44.dp))
            Column(
                modifier = Modifier.padding(start = 8.dp),
                verticalArrangement = Arrangement.Center
            ) {
                UsernameRow(item.displayName, item.vipLevel)
            }
        }
        // The 68dp start inset is 16dp row padding plus the 44dp avatar plus 8dp spacing, so the
        // line starts under the name.
        HorizontalDivider(
            thickness = 0.5.dp, color = MaterialTheme.colorScheme.divE4,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 68.dp)
        )
    }

}
