/*
 * Shows a searchable contact list for picking the friends who will receive a mass message, with a
 * title action that moves on to composing it. The search text and the current selection both live
 * in MassMessageSelectFriendViewModel. Typing forwards each change to onSearchKey, and the
 * activity collects searchQuery back to filter ContactsListPage. Tapping a contact goes through
 * clickItem. The same list returned by getSelectedList is passed to the page and read by the title
 * action, so both show the same selection.
 */
package com.jallano.module.chat.ui.mass.friend

import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.TEXT_BBBBBBBB
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.contact.ContactsListPage
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.chat.R

class MassMessageSelectFriendActivity : BaseComposeActivity() {

    /**
     * Scoped to this activity and also returned from getViewModel, so the base activity and these
     * composables work on one instance.
     */
    private val massViewModel by viewModels<MassMessageSelectFriendViewModel>()

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    override fun getViewModel(): BaseViewModel {
        return massViewModel
    }

    override fun getTitleText(): String {
        return getString(R.string.chat_mass_message_to_friend)
    }

    @Composable
    override fun TitleRightAction() {
        val selectedList = massViewModel.getSelectedList()
        val right = remember {
            // The label and colour are derived inside derivedStateOf so they can follow the list's
            // size without rebuilding the remembered value; with 0 selected the count shows 0 in
            // TEXT_BBBBBBBB, and with 3 it shows 3 in lightPrimary.
            derivedStateOf {
                if (selectedList.isEmpty()) {
                    Pair("下一步(${selectedList.size})", TEXT_BBBBBBBB)
                } else {
                    Pair("下一步(${selectedList.size})", lightPrimary)
                }
            }
        }

        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .padding(end = 16.dp)
                .debounceClickable {
                    // Taps while nothing is selected are ignored, matching the greyed label;
                    // debounceClickable also guards against repeated quick taps.
                    if (selectedList.isNotEmpty()) {
                        massViewModel.toMassMessageEditActivity()
                    }
                }
        ) {
            Text(
                text = right.value.first,
                color = right.value.second,
                style = MaterialTheme.typography.primary
            )
        }
    }

    override fun initData() {

    }

    @Composable
    override fun BoxScope.Content() {
        val selectedList = massViewModel.getSelectedList()
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The field shows the view model's query rather than local state, so the search box
            // and the list filter always use the same text.
            val searchKey by massViewModel.searchQuery.collectAsState()
            SearchCompose(searchKey)
            // The selected list is passed in so each row can show whether it is already chosen.
            ContactsListPage(
                searchKey,
                true,
                selectedForwardList = selectedList,
                onClick = {
                    massViewModel.clickItem(it)
                },
            )
        }
    }

    @Composable
    private fun SearchCompose(searchKey: String) {
        // Each edit goes to onSearchKey, which updates searchQuery and in turn recomposes the
        // field and the list.
        com.jallano.lib.common.ui.SearchComposeCancelDy(
            searchKey = searchKey,
            modifier = Modifier.padding(horizontal = 16.dp),
            keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Text),
            placeHolderText = stringResource(id = com.jallano.lib.common.R.string.common_search),
            onSearchKeyChange = {
                massViewModel.onSearchKey(it)
            }
        )
    }
}
