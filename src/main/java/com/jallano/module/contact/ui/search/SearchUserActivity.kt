package com.jallano.module.contact.ui.search

import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.ui.InputTextDialog
import com.jallano.lib.common.ui.SearchComposeCancel
import com.jallano.module.contact.R
import com.jallano.module.contact.compose.AddFriendDialog
import com.jallano.module.contact.model.SearchResult

class SearchUserActivity : BaseComposeActivity() {

    private val searchViewModel: SearchViewModel by viewModels()

    override fun getViewModel(): BaseViewModel = searchViewModel

    override fun onResume() {
        super.onResume()
        // Re-sends the current key on resume so the view model can refresh results, for example
        // after a join or friend request made elsewhere.
        searchViewModel.onKeyChange(searchViewModel.searchKey.value.toString())
    }


    @Composable
    override fun BoxScope.Content() {
        val searchResult = searchViewModel.searchResult
        val showDialogData = searchViewModel.showDialogData
        val showRequestFriendDialog = searchViewModel.showRequestFriendDialog
        // remember keeps the same statePage holder across recompositions; reads of statePage.value
        // still track its changes.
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
                // The key joins id and joined, so a row whose joined state changes gets a new key
                // and is recomposed as a fresh item instead of reusing the old one's state.
                items(searchResult.size, key = {
                    with(searchResult[it]) { this.id + this.joined }
                }, contentType = {
                    null
                }) {
                    SearchUserCompose(searchResult[it]) { data ->
                        searchViewModel.showRequestFriendDialog(data)
                    }
                }
                // The empty view shows only after a successful load with no rows, so it never
                // flashes while loading or after an error.
                if (statePage.value is UIState.Success && searchResult.isEmpty()) {
                    item(key = "empty", contentType = "emptyView") {
                        (statePage.value as? UIState.Success)?.searchEmpty?.invoke()
                    }
                }
            }
        }

        // The dialog content depends on the selected row: groups get a text input for a join
        // message, users get the friend-request dialog.
        showDialogData.value?.let {
            if (it.isGroup()) {
                InputTextDialog(
                    title = stringResource(R.string.contact_add_group_title),
                    hint = stringResource(R.string.contact_add_group_hint),
                    btnText = stringResource(R.string.contact_add_group_confirm),
                    isShowDialog = showRequestFriendDialog.value,
                    showClean = true,
                    ishide = {
                        searchViewModel.hideRequestDialog()
                    },
                ) { content ->
                    searchViewModel.hideRequestDialog()
                    // The dialog is hidden before joinGroup runs, so it closes even if the join
                    // fails.
                    searchViewModel.joinGroup(it.id, content)
                }
            } else {
                // Unlike the group branch, hiding here is left to ishide or to addFriend itself.
                AddFriendDialog(showRequestFriendDialog.value, ishide = {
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
        // Top padding equals the status bar height because the custom top bar draws behind it.
        Box(
            modifier = Modifier.padding(top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()),
            contentAlignment = Alignment.TopStart
        ) {
            // Number keyboard with a Search action: pressing search clears focus first so the
            // keyboard closes before results load.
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

    /**
     * Returning true makes the base activity use CustomTopBarCompose instead of its default bar.
     */
    @Composable
    override fun isCustomTopBar() = true

}
