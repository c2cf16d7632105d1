/*
 * Shows conversation search results as a list that the user can tap to pick targets.
 * ConversationListPage passes the current search key to ConversationSearchViewModel and lists that
 * model's conversationList. ConversationSearchCompose draws each row. A row shows an optional
 * check mark, an avatar that falls back to a default group or user drawable, and the display name.
 * The page keeps no selection state of its own: taps return the ConversationInfo through onClick,
 * and the caller must pass back an updated selectedList for the check marks to change.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.jallano.api.model.ConversationInfo
import com.jallano.lib.base.ui.theme.divE4
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.R
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.ui.HeadImage
import com.jallano.lib.common.ui.UsernameRow

@Composable
fun ConversationListPage(
    searchKey: String,
    multiSelect: Boolean,
    selectedList: List<ForwardTargetInfo> = emptyList(),
    model: ConversationSearchViewModel = viewModel(),
    onClick: (ConversationInfo) -> Unit
) {
    // This call runs every time the composable recomposes, not only when searchKey changes, so the
    // model can receive the same key many times.
    model.onSearchKey(searchKey)
    val conversationList = model.conversationList
    LazyColumn {
        // Rows are keyed by conversation id, so each row keeps its remembered state when results
        // reorder. LazyColumn requires these keys to be unique within the list.
        items(conversationList, key = { it.id }) {
            ConversationSearchCompose(it, multiSelect, selectedList, onClick = { data -> onClick(data) })
        }
    }
}

@Composable
fun ConversationSearchCompose(
    item: ConversationInfo,
    multiSelect: Boolean = false,
    selectedList: List<ForwardTargetInfo>,
    onClick: (ConversationInfo) -> Unit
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
                .clickable(
                    onClick = {
                        onClick(item)
                    }
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The remember keys are item.id and the selectedList instance. Passing a new list
            // recomputes the check, but changing the same list in place does not.
            val selected by remember(item.id, selectedList) {
                derivedStateOf {
                    selectedList.any { it.id == item.id }
                }
            }
            // The check and uncheck painters are chosen even in single-select mode, but they are
            // only drawn when multiSelect is true.
            val painter = if (selected) {
                painterResource(R.drawable.common_check)
            } else {
                painterResource(R.drawable.common_un_check)
            }

            val defaultAvatar = if (item.isGroup) {
                R.drawable.common_ic_default_group_avatar
            } else {
                R.drawable.common_ic_default_user_avatar
            }
            // This remember has no keys, so the avatar is worked out on the row's first
            // composition and kept for as long as that keyed row stays composed. An empty avatar
            // string becomes the default drawable resource id.
            val avatar = remember {
                item.avatar.ifEmpty { defaultAvatar }
            }
            // In multi-select mode the 20dp icon and its 8dp end padding push the avatar and name
            // 28dp to the right.
            if (multiSelect) {
                Image(
                    painter,
                    "",
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .size(20.dp)
                        .clip(CircleShape)
                )
            }
            HeadImage(
                model = avatar,
                useRawModel = true,
                modifier = Modifier.size(44.dp),
                showGroupTag = item.isGroup,
                placeholderRes = defaultAvatar
            )
            Column(
                modifier = Modifier
                    .padding(start = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                UsernameRow(
                    modifier = Modifier.weight(1f, false),
                    name = item.displayName,
                    vipLevel = item.vipLevel,
                    style = MaterialTheme.typography.primary
                )
            }
        }
        // The 68dp start inset is 16dp row padding plus the 44dp avatar plus 8dp column padding.
        // This lines the divider up with the name when no check icon is shown.
        HorizontalDivider(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 68.dp),
            thickness = 0.5.dp,
            color = MaterialTheme.colorScheme.divE4
        )
    }
}
