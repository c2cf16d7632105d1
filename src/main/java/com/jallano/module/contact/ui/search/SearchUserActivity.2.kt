package com.jallano.module.contact.ui.search

import android.os.SystemClock
import androidx.compose.foundation.background
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jallano.lib.base.ui.theme.INPUT_HINT_999999
import com.jallano.lib.base.ui.theme.btnText
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.ui.HeadImage
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.ui.UsernameRow
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.contact.R
import com.jallano.module.contact.model.SearchResult

@Composable
fun SearchUserCompose(item: SearchResult, onRequest: (result: SearchResult) -> Unit) {
    // Resolves the view model scoped to the hosting owner, so all rows share one instance for card
    // navigation.
    val searchViewModel = viewModel<SearchViewModel>()
    // Keys cover both inputs of the choice, so a changed type or joined flag rebuilds the label
    // instead of keeping a stale one.
    val title = remember(item.type, item.joined) {
        derivedStateOf {
            if (item.isGroup) {
                if (item.joined) R.string.contact_group_apply_added else R.string.contact_group_apply
            } else {
                if (item.joined) R.string.contact_apply_added else R.string.contact_apply
            }
        }
    }
    // Only the type decides the fallback avatar, so joined is left out of the keys.
    val defaultImage = remember(item.type) {
        derivedStateOf {
            if (item.isGroup) {
                com.jallano.lib.common.R.drawable.common_ic_default_group_avatar
            } else {
                com.jallano.lib.common.R.drawable.common_ic_default_user_avatar
            }
        }
    }
    val typeName = remember(item.type) {
        derivedStateOf {
            if (item.isGroup) {
                "群聊"
            } else {
                "用户"
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier = Modifier
                .padding(start = 16.dp, top = 9.dp, bottom = 9.dp),
            color = INPUT_HINT_999999,
            text = typeName.value,
            style = MaterialTheme.typography.bodyMedium,
        )
        Row(
            modifier = Modifier
                .height(64.dp)
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.secondaryBg)
                .padding(
                    horizontal = 16.dp
                )
                .debounceClickable {
                    // The row click opens a card and the button click sends a request; both are
                    // handled separately so one never triggers the other.
                    if (item.isGroup) {
                        searchViewModel.toGroupCard(item)
                    } else {
                        searchViewModel.toUserCard(item)
                    }
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            HeadImage(
                item.avatar,
                defaultImage = defaultImage.value
            )

            UsernameRow(
                name = item.name,
                vipLevel = item.vipLevel,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp)
            )

            Box(
                contentAlignment = Alignment.Center
            ) {
                // Keyed on joined so the button re-derives its enabled state when the same row
                // flips to joined; an already joined item cannot send another request.
                val enabled = remember(item.joined) {
                    derivedStateOf { !item.joined }
                }
                val btnStyle = MaterialTheme.typography.btnText.copy(fontWeight = FontWeight.W400)
                // Kept per row in composition, so each result has its own one-second window and it
                // resets when the row leaves the list.
                val lastTimeClicked = remember { mutableLongStateOf(0L) }
                TextButton(
                    modifier = Modifier
                        .indication(remember { MutableInteractionSource() }, null)
                        .height(30.dp)
                        .padding(horizontal = 12.dp),
                    enabled = enabled.value,
                    text = stringResource(id = title.value),
                    style = btnStyle,
                    contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp),
                ) {
                    // Ignore clicks that follow the previous one within a second
                    val now = SystemClock.uptimeMillis()
                    // uptimeMillis is monotonic, so wall-clock changes cannot open or close the
                    // window; the initial zero lets the first click through.
                    if (now - lastTimeClicked.longValue > 1000L) {
                        onRequest(item)
                    }
                    // Stored even for ignored clicks, so steady tapping faster than once a second
                    // keeps every tap after the first ignored until a full second passes.
                    lastTimeClicked.longValue = now
                }
            }
        }
        // The weight only takes effect when the parent gives the column a bounded height.
        Spacer(modifier = Modifier.weight(2f))
    }
}
