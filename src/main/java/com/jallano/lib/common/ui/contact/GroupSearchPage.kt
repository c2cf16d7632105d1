/*
 * Shows groups to pick from: a flat list when a search key is present, otherwise the sections
 * handed to IndexScrollList with a SearchGroupsUIStrategy. GroupSearchPage passes the key to the
 * view model and reads its groupList, whose sections each hold a list of GroupInfo. GroupItem
 * draws one row, shows a check mark when the group's id is among the selected forward targets, and
 * passes the tapped group to onClick.
 */
package com.jallano.lib.common.ui.contact

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jallano.api.model.GroupInfo
import com.jallano.lib.base.ui.theme.divE4
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.R
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.ui.HeadImage

@Composable
fun GroupSearchPage(
    searchKey: String,
    multiSelect: Boolean = false,
    selectedList: List<ForwardTargetInfo> = emptyList(),
    model: GroupSearchViewModel = viewModel(),
    onClick: (info: GroupInfo) -> Unit,
) {
    // This runs in the composable body, so onSearchKey is called on every recomposition, not only
    // when searchKey changes, and sees the same key repeatedly.
    model.onSearchKey(searchKey)
    Column {
        // A non-empty key flattens all sections into one list without headers, while an empty key
        // keeps the sectioned index layout.
        if (searchKey.isNotEmpty()) {
            LazyColumn {
                model.groupList.forEach {
                    // Group ids must be unique across all sections, because Compose rejects
                    // duplicate keys within one lazy list.
                    items(items = it.list, key = { it.id }) {
                        GroupItem(it, multiSelect, selectedList, onClick)
                    }
                }
            }
        } else {
            IndexScrollList(
                items = model.groupList,
                uiStrategy = SearchGroupsUIStrategy(multiSelect, selectedList, onClick)
            )
        }
    }

}

@Composable
fun GroupItem(
    item: GroupInfo,
    multiSelect: Boolean = false,
    selectedList: List<ForwardTargetInfo>,
    onClick: (info: GroupInfo) -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .background(MaterialTheme.colorScheme.secondaryBg)
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .clickable {
                    onClick.invoke(item)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            val key = item.id
            // The result is recomputed when the id or the selectedList instance changes. For
            // example, a target with id "g1" and a row with id "g1" give isSelected true.
            val isSelected by remember(key, selectedList) {
                derivedStateOf {
                    selectedList.any {
                        it.id == item.id
                    }
                }
            }
            // Both states resolve a painter, but the image appears only in multi-select mode.
            val painter = if (isSelected) painterResource(R.drawable.common_check) else painterResource(R.drawable.common_un_check)
            if (multiSelect) {
                Image(
                    painter = painter,
                    contentDescription = "",
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .size(20.dp)
                        .clip(CircleShape)
                        ,
                )
            }
            HeadImage(item.avatar, modifier = Modifier.size(44.dp), placeholderRes = R.drawable.common_ic_default_group_avatar)
            Column(
                modifier = Modifier.padding(start = 8.dp)
            ) {
                // A weight with fill set to false lets the name take at most the remaining height
                // without stretching to fill it.
                Text(
                    item.displayName, modifier = Modifier.weight(1f, false), style = MaterialTheme.typography.primary
                )

            }
        }
        // The 68dp inset is 16dp row padding plus the 44dp avatar plus the 8dp gap, so without the
        // checkbox the divider starts under the name.
        HorizontalDivider(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 68.dp),
            thickness = 0.5.dp,
            color = MaterialTheme.colorScheme.divE4
        )
    }
}
