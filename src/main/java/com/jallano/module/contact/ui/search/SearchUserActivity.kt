/*
 * Builds a search screen for users and groups in Compose, with SearchViewModel holding the search
 * key, the results, the page state and the dialog state. The custom top bar feeds each edit to
 * onKeyChange, and its search key clears focus and calls search(). The lazy list draws one
 * SearchUserCompose row per result. A row click opens a group or user card, and the row's button
 * asks the view model to show a request dialog. The dialog state then picks either a join-group
 * input dialog or an add-friend dialog, which call joinGroup or addFriend on the same view model.
 */
package com.jallano.module.contact.ui.search

import android.os.SystemClock
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.INPUT_HINT_999999
import com.jallano.lib.base.ui.theme.btnText
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.ui.HeadImage
import com.jallano.lib.common.ui.InputTextDialog
import com.jallano.lib.common.ui.SearchComposeCancel
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.ui.UsernameRow
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.contact.R
import com.jallano.module.contact.compose.AddFriendDialog
import com.jallano.module.contact.model.SearchResult

class SearchUserActivity : BaseComposeActivity() {

    /**
     * Activity-scoped view model, handed to the base class through getViewModel and read by both
     * the top bar and the content.
     */
    private val searchViewModel: SearchViewModel by viewModels()

    override fun getViewModel(): BaseViewModel = searchViewModel

    override fun onResume() {
        super.onResume()
        // Re-submits the current key on every resume, so coming back to the screen re-applies the
        // search with the text already in the field.
        searchViewModel.onKeyChange(searchViewModel.searchKey.value.toString())
    }


    @Composable
    override fun BoxScope.Content() {
        val searchResult = searchViewModel.searchResult
        val showDialogData = searchViewModel.showDialogData
        val showRequestFriendDialog = searchViewModel.showRequestFriendDialog
        // Remembers the same state object across recompositions; reading its value inside the list
        // subscribes the list to page-state changes.
        val statePage = remember {
            searchViewModel.statePage
        }

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
            ) {
                // The key joins type, id and joined, so a row whose joined state changes gets a new key
                // and is recomposed as a fresh item instead of reusing the old one's state.
                items(searchResult.size, key = {
                    with(searchResult[it]) { "${this.type}:${this.id}:${this.joined}" }
                }, contentType = {
                    null
                }) {
                    // A row's button only forwards the whole result to showRequestFriendDialog;
                    // which dialog appears is decided below from that stored data.
                    SearchUserCompose(searchResult[it]) { data ->
                        searchViewModel.showRequestFriendDialog(data)
                    }
                }
                // The empty view appears only when the page state is Success and there are no
                // results, so loading or failed states show no placeholder. The view comes from
                // the Success state's own searchEmpty lambda.
                if (statePage.value is UIState.Success && searchResult.isEmpty()) {
                    item(key = "empty", contentType = "emptyView") {
                        (statePage.value as? UIState.Success)?.searchEmpty?.invoke()
                    }
                }
            }
        }

        // The dialog is composed only while showDialogData holds a result. Whether it is actually
        // visible is passed separately through showRequestFriendDialog.value.
        showDialogData.value?.let {
            if (it.isGroup) {
                InputTextDialog(
                    title = stringResource(R.string.contact_add_group_title),
                    inputHint = stringResource(R.string.contact_add_group_hint),
                    btnText = stringResource(R.string.contact_add_group_confirm),
                    show = showRequestFriendDialog.value,
                    onClickDisagree = {
                        searchViewModel.hideRequestDialog()
                    },
                ) { content ->
                    searchViewModel.hideRequestDialog()
                    // The dialog is hidden before the join call, and the group id plus the typed
                    // text are sent as the request.
                    searchViewModel.joinGroup(it.id, content)
                }
            } else {
                // Unlike the group dialog, confirming here only calls addFriend with the
                // description and remark; only the dismiss path calls hideRequestDialog.
                AddFriendDialog(showRequestFriendDialog.value, onDismiss = {
                    searchViewModel.hideRequestDialog()
                }) { desc, remark ->
                    searchViewModel.addFriend(it, desc, remark)
                }
            }

        }

    }

    @Composable
    override fun getContainerColor(): Color = MaterialTheme.colorScheme.lightBg


    @Composable
    override fun CustomTopBarCompose() {
        val focusManager = LocalFocusManager.current
        val key = searchViewModel.searchKey
        Box(
            modifier = Modifier.padding(top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()),
            contentAlignment = Alignment.TopStart
        ) {
            // The field asks for a numeric keyboard, and a search runs only through the IME search
            // action. Cancel closes the whole activity.
            SearchComposeCancel(Modifier
                .padding(start = 16.dp)
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.lightBg)
                .height(44.dp),
                inputValue = key.value,
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Search
                ),
                keyboardActions = KeyboardActions(onSearch = {
                    focusManager.clearFocus()
                    searchViewModel.search()
                }),
                corner = 16.dp,
                fontSize = 12.dp,
                onCancel = { finish() },
                onKeyChange = searchViewModel::onKeyChange
            )
        }
    }

    @Composable
    override fun isCustomTopBar() = true

}

@Composable
fun SearchUserCompose(item: SearchResult, onRequest: (result: SearchResult) -> Unit) {
    // Resolved from the composition's view-model store owner rather than passed in, so the card
    // navigation goes through whichever SearchViewModel that owner supplies.
    val searchViewModel = viewModel<SearchViewModel>()
    // Keyed on type and joined, so the label changes when a row's joined flag flips. For example,
    // a group that is already joined gets contact_group_apply_added, and a user who is not joined
    // gets contact_apply.
    val title = remember(item.type, item.joined) {
        derivedStateOf {
            if (item.isGroup) {
                if (item.joined) R.string.contact_group_apply_added else R.string.contact_group_apply
            } else {
                if (item.joined) R.string.contact_apply_added else R.string.contact_apply
            }
        }
    }
    // Keyed on type only, because the placeholder avatar depends just on whether the item is a
    // group.
    val defaultImage = remember(item.type) {
        derivedStateOf {
            if (item.isGroup) {
                com.jallano.lib.common.R.drawable.common_ic_default_group_avatar
            } else {
                com.jallano.lib.common.R.drawable.common_ic_default_user_avatar
            }
        }
    }
    // A group or user label printed above each row; every row repeats its own label rather than
    // sharing a section header.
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
        // The whole row is clickable through debounceClickable and opens a group card or a user
        // card by type. This is separate from the request button inside it.
        Row(
            modifier = Modifier
                .height(64.dp)
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.secondaryBg)
                .padding(
                    horizontal = 16.dp
                )
                .debounceClickable {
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
                placeholderRes = defaultImage.value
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
                // The button is enabled only while the item is not joined, so joined rows show the
                // "added" text and cannot be tapped.
                val enabled = remember(item.joined) {
                    derivedStateOf { !item.joined }
                }
                val btnStyle = MaterialTheme.typography.btnText.copy(fontWeight = FontWeight.W400)
                // Remembered per row composition and starting at 0. Since uptime counts from boot,
                // a first click is normally far enough from 0 to pass.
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
                    // Only a click more than 1000 ms after the previous one triggers onRequest.
                    if (now - lastTimeClicked.longValue > 1000L) {
                        onRequest(item)
                    }
                    // The timestamp is updated on every click, even ignored ones, so steady
                    // tapping keeps the button blocked. For example, clicks at 5000 fire and store
                    // 5000; a click at 5800 is ignored and stores 5800; a click at 6500 is also
                    // ignored, because only 700 ms have passed.
                    lastTimeClicked.longValue = now
                }
            }
        }
        Spacer(modifier = Modifier.weight(2f))
    }
}
