/*
 * Lets the user search for groups and pick several of them as targets for a mass message. The
 * screen stacks a search field above a group list. Both read the view model's query and its
 * selectedList. Edits and item taps go back into the view model. The title action reads that same
 * list to show the selection count and to move on to the edit step.
 */
package com.jallano.module.chat.ui.mass.group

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
import com.jallano.lib.common.ui.SearchComposeCancelDy
import com.jallano.lib.common.ui.contact.GroupSearchPage
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.chat.R

class MassMessageSelectGroupActivity : BaseComposeActivity()  {

    /**
     * A single activity-scoped instance serves the title action, the content and the search field,
     * so all three see the same selection and query.
     */
    private val massViewModel: MassMessageSelectGroupViewModel by viewModels()

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    override fun getViewModel(): BaseViewModel {
        return massViewModel
    }

    override fun initData() {

    }
    override fun getTitleText(): String {
        return getString(R.string.chat_mass_message_to_group)
    }

    @Composable
    override fun TitleRightAction() {
        val list = massViewModel.selectedList
        // remember keeps one derived state across recompositions, and its lambda re-runs only when
        // the list's observed contents change. For example, with 0 groups selected the label reads
        // "(0)" in TEXT_BBBBBBBB, and with 3 selected it reads "(3)" in lightPrimary.
        val stateText = remember {
            derivedStateOf {
                if (list.isEmpty()) {
                    Pair("下一步(${list.size})", TEXT_BBBBBBBB)
                } else {
                    Pair("下一步(${list.size})", lightPrimary)
                }
            }
        }
        Box(modifier = Modifier
            .padding(end = 16.dp)
            .debounceClickable {
                // The box stays clickable even when the label is greyed out, so this check is what
                // stops an empty selection from reaching the edit screen.
                if(list.isNotEmpty()){
                    massViewModel.toMassMessageEditActivity()
                }
            },
            contentAlignment = Alignment.Center) {
            Text(stateText.value.first, style = MaterialTheme.typography.primary, color = stateText.value.second)
        }
    }
    @Composable
    override fun BoxScope.Content() {
        val list = massViewModel.selectedList
        // collectAsState recomposes Content on every query change, so the field and the group list
        // always show the same key.
        val searchKey by massViewModel.searchQuery.collectAsState()
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            SearchCompose(searchKey)
            // The page gets the live selectedList, and each tapped item is handed to clickItem.
            GroupSearchPage(searchKey, true, list){
               massViewModel.clickItem(it)
            }
        }
    }

    /**
     * This private overload takes only the query and wraps the shared search field, sending each
     * edit to onSearchKey.
     */
    @Composable
    private fun SearchCompose(searchKey: String) {
        // Only the keyboard type differs from the default options.
        SearchComposeCancelDy(
            searchKey = searchKey,
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Text,
            ),
            placeHolderText = stringResource(com.jallano.lib.common.R.string.common_search),
            modifier = Modifier.padding(horizontal = 16.dp),
            onSearchKeyChange = {
                massViewModel.onSearchKey(it)
            }
        )
    }
}
