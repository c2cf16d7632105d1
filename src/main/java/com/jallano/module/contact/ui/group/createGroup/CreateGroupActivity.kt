/*
 * Builds the screen for choosing friends to start a group. A search field feeds the view model's
 * searchQuery, and the collected key filters a multi-select contact list. The selected friends
 * come from the view model's selectedFriendList and also show as removable avatars in a bottom
 * bar. Taps in the list and on a bar avatar's delete icon both go to the same clickFriend call.
 * The title action calls createGroup with the selected user ids, and the bar's next-step button
 * calls toCreateGroupInfo.
 */
package com.jallano.module.contact.ui.group.createGroup

import android.os.SystemClock
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable

import com.jallano.api.model.FriendInfo
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.HeadImage
import com.jallano.lib.common.ui.SearchComposeDy
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.ui.contact.ContactsListPage
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.contact.R
import com.jallano.module.contact.compose.TEXT_B

class CreateGroupActivity : BaseComposeActivity() {

    /**
     * Activity-scoped and created lazily on first access; getViewModel hands this same instance to
     * the base activity.
     */
    private val createGroupViewModel by viewModels<CreateGroupViewmodel>()

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun BoxScope.Content() {
        // The same list instance goes to the contact page and the bottom bar, and TitleRightAction
        // reads it again, so all three show one selection.
        val selectedFriendList = createGroupViewModel.selectedFriendList
        // Typing goes to onSearchKeyChanged, returns through searchQuery as searchKey, and is
        // passed to both the search field and the contact list.
        val searchKey by createGroupViewModel.searchQuery.collectAsState()
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SearchCompose(searchKey)
            // The weight lets the list take whatever height is left between the search field and
            // the fixed 100dp bar.
            Box(
                modifier = Modifier
                    .weight(1f)
            ) {
                ContactsListPage(
                    searchKey = searchKey,
                    multiSelect = true,
                    selectedFriendList = selectedFriendList,
                    onClick = { createGroupViewModel.clickFriend(it) },
                )
            }
            SelectedFriendBar(selectedFriendList)
        }
    }

    override fun getTitleText(): String {
        return getString(R.string.contact_create_group)
    }

    @Composable
    override fun TitleRightAction() {
        val selectedFriendList = createGroupViewModel.selectedFriendList
        // The action is enabled only when at least one friend is selected; otherwise it is shown
        // in TEXT_B and ignores clicks.
        val enabled = selectedFriendList.isNotEmpty()
        val color = if (enabled) lightPrimary else TEXT_B
        // The count is formatted into the label, so three selected friends fill the resource's
        // argument with 3.
        val text = stringResource(R.string.contact_create_group_confirm, selectedFriendList.size)
        Text(
            text = text,
            modifier = Modifier
                .padding(end = 16.dp)
                .debounceClickable(enabled = enabled) {
                    // User ids are mapped at click time. Because the click is disabled when
                    // nothing is selected, this call never receives an empty list.
                    createGroupViewModel.createGroup(selectedFriendList.map { it.userId })
                },
            color = color,
            style = MaterialTheme.typography.titleLarge
        )
    }

    /**
     * Exposes the view model to the base activity.
     */
    override fun getViewModel(): BaseViewModel? {
        return createGroupViewModel
    }

    @Composable
    private fun SearchCompose(searchKey: String) {
        SearchComposeDy(
            searchKey = searchKey,
            keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Text),
            hint = stringResource(com.jallano.lib.common.R.string.common_search),
            modifier = Modifier
                .background(MaterialTheme.colorScheme.lightBg)
                .padding(horizontal = 16.dp),
            onSearchKeyChanged = {
                createGroupViewModel.onSearchKeyChanged(it)
            },
        )
    }

    @Composable
    private fun SelectedFriendBar(selectedFriendList: List<FriendInfo>) {
        val btnEnable = remember {
            derivedStateOf { selectedFriendList.isNotEmpty() }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A hairline divider separates the bar from the contact list above it.
            HorizontalDivider(thickness = 0.5.dp, color = Color(0x12000000))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The row takes all width not used by the fixed 90dp button box.
                LazyRow(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 8.dp, top = 8.dp)
                ) {
                    // Keying by userId keeps each avatar's identity when others are removed;
                    // userId must be unique in the list, since lazy lists reject duplicate keys.
                    itemsIndexed(
                        items = selectedFriendList,
                        key = { _, item -> item.userId }
                    ) { _, friendInfo ->
                        SelectedFriendItem(friendInfo, onClickDelete = {
                            createGroupViewModel.clickFriend(it)
                        })
                    }
                }
                // The fixed-width box keeps the next-step button centred beside the scrolling
                // avatars.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(90.dp),
                    contentAlignment = Alignment.Center
                ) {
                    val nextStep = stringResource(R.string.contact_create_group_next_step)
                    // Holds the uptime of the previous tap and survives recomposition through
                    // remember; it starts at 0, so the first tap acts once uptime exceeds one
                    // second.
                    var lastTimeClicked by remember { mutableLongStateOf(0L) }
                    TextButton(
                        text = nextStep,
                        modifier = Modifier.size(width = 66.dp, height = 30.dp),
                        enabled = btnEnable.value,
                        contentPadding = PaddingValues(0.dp),
                    ) {
                        // Uptime counts from boot and is not affected by wall-clock changes. The
                        // call runs only if more than 1000 ms passed since the previous tap, and
                        // every tap, including ignored ones, resets the timer. For taps at 5000,
                        // 5600, 6400 and 7500 ms, only the 5000 and 7500 taps act, since 6400 −
                        // 5600 = 800.
                        val time = SystemClock.uptimeMillis()
                        if (time - lastTimeClicked > 1 * 1000) {
                            createGroupViewModel.toCreateGroupInfo()
                        }
                        lastTimeClicked = time
                    }
                }
            }
        }
    }

    @Composable
    fun SelectedFriendItem(friend: FriendInfo, onClickDelete: (FriendInfo) -> Unit) {
        val displayName = friend.displayName
        // Names longer than four characters are cut to three plus an ellipsis, so "Alexander"
        // shows as "Ale…", while the four-character "Anna" stays whole.
        val showName = if (displayName.length > 4) displayName.take(3) + "…" else displayName
        // The 66dp column sits at the bottom of a 74dp box, leaving 8dp at the top so the delete
        // icon at TopEnd overlaps the avatar's corner.
        Box(
            modifier = Modifier
                .height(74.dp)
                .padding(horizontal = 8.dp),
            contentAlignment = Alignment.BottomStart
        ) {
            Column(
                modifier = Modifier
                    .height(66.dp)
                    .widthIn(min = 56.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                HeadImage(
                    model = friend.avatar,
                    modifier = Modifier.size(44.dp),
                )
                Text(text = showName, style = MaterialTheme.typography.bodyMedium)
            }
            Image(
                painterResource(com.jallano.lib.common.R.drawable.common_ic_delete),
                contentDescription = "delete",
                modifier = Modifier
                    .size(20.dp)
                    .align(alignment = Alignment.TopEnd)
                    .debounceClickable {
                        // Returns this friend to the caller; the bar wires this to clickFriend,
                        // the same call the list uses.
                        onClickDelete.invoke(friend)
                    }
            )
        }

    }
}
